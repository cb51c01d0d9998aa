// Stand-in for ML Kit's on-device text recognizer (TextRecognition.getClient), which cannot run on this JVM: hands the image to Debian's tesseract-ocr.
package com.google.mlkit.vision.text;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.media.Image;
import com.google.android.gms.common.Feature;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.odml.image.MlImage;
import com.google.mlkit.common.MlKitException;
import com.google.mlkit.vision.common.InputImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs `tesseract image stdout tsv` and builds ML Kit's Text (blocks, lines, words with their boxes) from its rows. */
public final class TesseractTextRecognizer implements TextRecognizer {
    /**
     * Every block, line and element gets this tag whatever the text says, whereas ML Kit reports
     * the language it recognizes for each.
     */
    private static final String LANGUAGE = "en";
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * The options are ignored, so tesseract always runs without a -l argument and uses its default
     * language, whatever script the options ask for.
     */
    public TesseractTextRecognizer(TextRecognizerOptionsInterface options) {
    }

    @Override
    public Task<Text> process(InputImage image) {
        final Bitmap bitmap;
        try {
            bitmap = rotate(toBitmap(image), image.getRotationDegrees());
        } catch (RuntimeException e) {
            return Tasks.forException(new MlKitException("Unsupported image: " + e.getMessage(), MlKitException.INVALID_ARGUMENT));
        }
        // Bitmap conversion and rotation run on the caller's thread and can fail the task at once;
        // only the OCR runs on the single-thread executor, so concurrent calls are handled one at
        // a time.
        return Tasks.call(executor, () -> recognize(bitmap));
    }

    @Override
    public Task<Text> process(MlImage image) {
        // ML Kit accepts MlImage input, but this stub always fails it with INVALID_ARGUMENT.
        return Tasks.forException(new MlKitException("MlImage is not supported by this stand-in", MlKitException.INVALID_ARGUMENT));
    }

    @Override
    public Task<Text> process(Bitmap bitmap, int rotationDegrees) {
        return process(InputImage.fromBitmap(bitmap, rotationDegrees));
    }

    @Override
    public Task<Text> process(Image image, int rotationDegrees) {
        return process(InputImage.fromMediaImage(image, rotationDegrees));
    }

    @Override
    public Task<Text> process(Image image, int rotationDegrees, Matrix matrix) {
        return process(InputImage.fromMediaImage(image, rotationDegrees, matrix));
    }

    @Override
    public Task<Text> process(ByteBuffer buffer, int width, int height, int rotationDegrees, int format) {
        return process(InputImage.fromByteBuffer(buffer, width, height, rotationDegrees, format));
    }

    @Override
    public int getDetectorType() {
        return TYPE_TEXT_RECOGNITION;
    }

    @Override
    public Feature[] getOptionalFeatures() {
        return new Feature[0];
    }

    @Override
    public void close() {
        executor.shutdown();
    }

    private static Bitmap toBitmap(InputImage image) {
        if (image.getFormat() == InputImage.IMAGE_FORMAT_BITMAP) return image.getBitmapInternal();
        if (image.getFormat() == InputImage.IMAGE_FORMAT_NV21) {
            ByteBuffer buffer = image.getByteBuffer().duplicate();
            byte[] nv21 = new byte[buffer.remaining()];
            buffer.get(nv21);
            return fromNv21(nv21, image.getWidth(), image.getHeight());
        }
        Image media = image.getMediaImage();
        if (media == null) throw new IllegalArgumentException("format " + image.getFormat());
        Image.Plane[] planes = media.getPlanes();
        if (media.getFormat() == ImageFormat.JPEG) {
            ByteBuffer jpeg = planes[0].getBuffer().duplicate();
            byte[] bytes = new byte[jpeg.remaining()];
            jpeg.get(bytes);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        }
        // YUV_420_888: the luma plane, then V and U interleaved, gives NV21.
        int width = media.getWidth(), height = media.getHeight();
        byte[] nv21 = new byte[width * height * 3 / 2];
        copyPlane(planes[0], width, height, nv21, 0, 1);
        copyPlane(planes[2], width / 2, height / 2, nv21, width * height, 2);
        copyPlane(planes[1], width / 2, height / 2, nv21, width * height + 1, 2);
        return fromNv21(nv21, width, height);
    }

    private static void copyPlane(Image.Plane plane, int width, int height, byte[] out, int offset, int step) {
        ByteBuffer buffer = plane.getBuffer().duplicate();
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                out[offset] = buffer.get(row * plane.getRowStride() + col * plane.getPixelStride());
                offset += step;
            }
        }
    }

    private static Bitmap fromNv21(byte[] nv21, int width, int height) {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        new YuvImage(nv21, ImageFormat.NV21, width, height, null).compressToJpeg(new Rect(0, 0, width, height), 95, jpeg);
        return BitmapFactory.decodeByteArray(jpeg.toByteArray(), 0, jpeg.size());
    }

    private static Bitmap rotate(Bitmap bitmap, int degrees) {
        if (degrees == 0) return bitmap;
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Unlike ML Kit, recognition writes a temporary PNG and needs a tesseract binary on PATH; if
     * it cannot be started the task fails with UNAVAILABLE, and a nonzero exit fails it with
     * INTERNAL and tesseract's error text.
     */
    private static Text recognize(Bitmap bitmap) throws Exception {
        File png = File.createTempFile("ocr-", ".png");
        try {
            try (OutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            Process process;
            try {
                process = new ProcessBuilder("tesseract", png.getAbsolutePath(), "stdout", "tsv").start();
            } catch (IOException e) {
                throw new MlKitException("tesseract-ocr is not installed: " + e.getMessage(), MlKitException.UNAVAILABLE);
            }
            String tsv = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            String errors = new String(process.getErrorStream().readAllBytes(), StandardCharsets.UTF_8);
            if (process.waitFor() != 0) throw new MlKitException("tesseract failed: " + errors.trim(), MlKitException.INTERNAL);
            return parse(tsv);
        } finally {
            png.delete();
        }
    }

    /** Rows: level page block par line word left top width height conf text; level 5 rows are words. */
    static Text parse(String tsv) {
        Map<String, Map<String, List<String[]>>> blocks = new LinkedHashMap<>();
        for (String row : tsv.split("\n")) {
            String[] cols = row.split("\t", -1);
            if (cols.length < 12 || !cols[0].equals("5") || cols[11].trim().isEmpty()) continue;
            // Blocks are keyed by tesseract's block and paragraph numbers together, so each
            // paragraph becomes its own TextBlock, and rows with empty text never reach a line.
            blocks.computeIfAbsent(cols[2] + "." + cols[3], k -> new LinkedHashMap<>())
                    .computeIfAbsent(cols[4], k -> new ArrayList<>()).add(cols);
        }
        List<Text.TextBlock> textBlocks = new ArrayList<>();
        List<String> blockTexts = new ArrayList<>();
        for (Map<String, List<String[]>> lines : blocks.values()) {
            List<Text.Line> textLines = new ArrayList<>();
            List<String> lineTexts = new ArrayList<>();
            Rect blockBox = null;
            for (List<String[]> words : lines.values()) {
                List<Text.Element> elements = new ArrayList<>();
                List<String> wordTexts = new ArrayList<>();
                Rect lineBox = null;
                float confidence = 0f;
                for (String[] w : words) {
                    int left = Integer.parseInt(w[6]), top = Integer.parseInt(w[7]);
                    Rect box = new Rect(left, top, left + Integer.parseInt(w[8]), top + Integer.parseInt(w[9]));
                    float conf = Math.max(0f, Float.parseFloat(w[10])) / 100f;
                    elements.add(new Text.Element(w[11], box, corners(box), LANGUAGE, null, 0f, conf, new ArrayList<>()));
                    wordTexts.add(w[11]);
                    lineBox = union(lineBox, box);
                    confidence += conf / words.size();
                }
                String lineText = String.join(" ", wordTexts);
                textLines.add(new Text.Line(lineText, lineBox, corners(lineBox), LANGUAGE, null, elements, 0f, confidence));
                lineTexts.add(lineText);
                blockBox = union(blockBox, lineBox);
            }
            String blockText = String.join("\n", lineTexts);
            textBlocks.add(new Text.TextBlock(blockText, blockBox, corners(blockBox), LANGUAGE, null, textLines));
            blockTexts.add(blockText);
        }
        return new Text(String.join("\n", blockTexts), textBlocks);
    }

    private static Rect union(Rect a, Rect b) {
        if (a == null) return new Rect(b);
        a.union(b);
        return a;
    }

    private static List<Point> corners(Rect r) {
        return Arrays.asList(new Point(r.left, r.top), new Point(r.right, r.top), new Point(r.right, r.bottom), new Point(r.left, r.bottom));
    }
}
