/*
 * Static helpers used from several places: wrapping an input connection for rich content,
 * replaying a list of path commands onto a path builder, approximating elliptical arcs with cubic
 * Bezier segments, building text-selection state from a packed selection, and small validation and
 * conversion utilities. applyPathCommands walks the commands while tracking the current point, the
 * subpath start and the last control point. It hands each arc command to addArcToPath, which
 * appends cubics to the same builder.path starting from the point passed in. Subclasses supply
 * buffer, style, offset and count accessors through the abstract methods.
 */
package unnamed;

import android.graphics.Path;
import android.os.BaseBundle;
import android.os.Build;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import androidx.compose.ui.text.style.ResolvedTextDirection;
import androidx.media3.common.ParserException;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbcr;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbnx;

import java.nio.ByteBuffer;
import java.util.List;

import kotlin.NoWhenBranchMatchedException;

import org.apache.commons.math3.exception.NullArgumentException;

public abstract class DetailsBanner {
  public static final TextPlatformAdapter fallbackAdapter = new TextPlatformAdapter();

  public static final OffsetValue zeroOffset = new OffsetValue(0, 0);

  public abstract ByteBuffer getBuffer(int i);

  public abstract Logger3 getStyle();

  /**
   * Bit 2 of flags discards the given offset, so fromOffset(7, 2) gives OffsetValue(0, 0) while
   * fromOffset(7, 0) gives OffsetValue(0, 7). The first component is always 0.
   */
  public static OffsetValue fromOffset(int offset, int flags) {
    if ((flags & 2) != 0) {
      offset = 0;
    }
    return new OffsetValue(0, offset);
  }

  /**
   * Assumes the composer is a ComposerState; any other ComposerHandle fails the cast with
   * ClassCastException. The density read from the composer is paired with the given layer.
   */
  public static final DensityScopedLayer createProvided(DrawLayer drawLayer, ComposerHandle composer) {
    ComposerState state = (ComposerState) composer;
    return new DensityScopedLayer(drawLayer, (ScreenDensity) state.consume(androidx.compose.ui.platform.m.h));
  }

  /**
   * Throws a ParserException carrying message and no cause when condition is false; otherwise
   * returns normally.
   */
  public static void requireValid(boolean condition, String message) throws ParserException {
    if (!condition) {
      throw ParserException.a(message, null);
    }
  }

  public static void checkNotNullArg(Object obj) {
    if (obj == null) {
      throw new NullArgumentException();
    }
  }

  /**
   * A null editorInfo is rejected up front, even on API 25 and above where it is not otherwise
   * read.
   */
  public static InputConnection wrapInputConnection(
      InputConnection inputConnection, EditorInfo editorInfo, ActionHandler keyboardLayout) {
    if (editorInfo == null) {
      throw new NullPointerException("editorInfo must be non-null");
    }
    // From API 25 the commit-content wrapper is returned unconditionally, without looking at MIME
    // types.
    if (Build.VERSION.SDK_INT >= 25) {
      return new CommitContentConnection(inputConnection, keyboardLayout);
    }
    String[] contentMimeTypes = EditorInfoDefaults.CONTENT_MIME_TYPES;
    if (Build.VERSION.SDK_INT >= 25) {
      String[] infoMimeTypes = editorInfo.contentMimeTypes;
      if (infoMimeTypes != null) {
        contentMimeTypes = infoMimeTypes;
      }
    } else {
      // Below API 25 the accepted MIME types come from the editor extras, trying the androidx key
      // first and the older support-library key second; if neither is present the defaults stay in
      // use.
      BaseBundle bundle = editorInfo.extras;
      if (bundle != null) {
        String[] extrasMimeTypes =
            bundle.getStringArray(
                "androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_MIME_TYPES");
        if (extrasMimeTypes == null) {
          extrasMimeTypes =
              editorInfo.extras.getStringArray(
                  "android.support.v13.view.inputmethod.EditorInfoCompat.CONTENT_MIME_TYPES");
        }
        if (extrasMimeTypes != null) {
          contentMimeTypes = extrasMimeTypes;
        }
      }
    }
    // With no accepted MIME types there is nothing to commit, so the original connection is
    // returned unwrapped.
    return (contentMimeTypes.length == 0) ? inputConnection : new LegacyCommitContentConnection(inputConnection, keyboardLayout);
  }

  public static final long currentThreadId() {
    return Thread.currentThread().getId();
  }

  /** Approximates an elliptical arc from (x0, y0) to (x1, y1) with cubic Bezier segments. */
  public static final void addArcToPath(ComposePathBuilder builder, double x0, double y0, double x1, double y1,
      double radiusX, double radiusY, double rotation, boolean largeArc, boolean sweep) {
    // Converts degrees to radians. The endpoints are then rotated by minus that angle and divided
    // by the radii, which maps the ellipse onto a unit circle where the center is simpler to
    // solve.
    double theta = rotation / 180 * 3.141592653589793;
    double cosTheta = Math.cos(theta);
    double sinTheta = Math.sin(theta);
    double x0p = (y0 * sinTheta + x0 * cosTheta) / radiusX;
    double y0p = (y0 * cosTheta + -x0 * sinTheta) / radiusY;
    double x1p = (y1 * sinTheta + x1 * cosTheta) / radiusX;
    double y1p = (y1 * cosTheta + -x1 * sinTheta) / radiusY;
    double dx = x0p - x1p;
    double dy = y0p - y1p;
    double two = 2;
    double midX = (x0p + x1p) / two;
    double midY = (y0p + y1p) / two;
    // Squared distance between the mapped endpoints; when it is zero the endpoints coincide and
    // nothing is drawn.
    double distSq = dy * dy + dx * dx;
    if (distSq != 0.0) {
      // This equals h²/d², where h is the distance from the chord midpoint to the center on the
      // unit circle. It goes negative when the endpoints are more than 2 apart, the circle's
      // diameter.
      double disc = 1.0 / distSq - 0.25;
      if (disc < 0.0) {
        // Radii too small for the endpoints: scale them up and retry.
        double adjust = (float) (Math.sqrt(distSq) / 1.99999);
        addArcToPath(builder, x0, y0, x1, y1, radiusX * adjust, radiusY * adjust, rotation, largeArc, sweep);
        return;
      }
      double s = Math.sqrt(disc);
      double sdx = dx * s;
      double sdy = s * dy;
      double centerX;
      double centerY;
      // Two centers lie on the perpendicular through the chord midpoint, offset by s times the
      // chord vector turned a quarter turn. Equal largeArc and sweep flags pick one side,
      // differing flags the other.
      if (largeArc == sweep) {
        centerX = midX - sdy;
        centerY = midY + sdx;
      } else {
        centerX = midX + sdy;
        centerY = midY - sdx;
      }
      // Start angle and sweep are measured on the unit circle around the chosen center.
      double eta0 = Math.atan2(y0p - centerY, x0p - centerX);
      double sweepAngle = Math.atan2(y1p - centerY, x1p - centerX) - eta0;
      // Forces the sign of the sweep to match the sweep flag by adding or removing a full turn,
      // e.g. -π/2 with sweep true becomes 3π/2.
      if (sweep != (sweepAngle >= 0.0)) {
        if (sweepAngle > 0.0) {
          sweepAngle -= 6.283185307179586;
        } else {
          sweepAngle += 6.283185307179586;
        }
      }
      // Maps the unit-space center back by scaling with the radii and rotating by theta, giving
      // the center (cx, cy) in path coordinates.
      double scaledCenterX = centerX * radiusX;
      double scaledCenterY = centerY * radiusY;
      double cx = scaledCenterX * cosTheta - scaledCenterY * sinTheta;
      double cy = scaledCenterY * cosTheta + scaledCenterX * sinTheta;
      double four = 4;
      // One segment per started quarter of π, so each segment spans at most 45 degrees. A sweep of
      // π gives 4 segments, and a zero sweep gives none.
      int segments = (int) Math.ceil(Math.abs(sweepAngle * four / 3.141592653589793));
      double cosRot = Math.cos(theta);
      double sinRot = Math.sin(theta);
      double cosEta = Math.cos(eta0);
      double sinEta = Math.sin(eta0);
      double negRadiusX = -radiusX;
      double aCos = negRadiusX * cosRot;
      double bSin = radiusY * sinRot;
      double aSin = negRadiusX * sinRot;
      double bCos = radiusY * cosRot;
      double segmentAngle = sweepAngle / segments;
      int i = 0;
      // (ep1x, ep1y) is the ellipse derivative at the segment start angle; each iteration replaces
      // it with the derivative at the segment end.
      double ep1x = aCos * sinEta - bSin * cosEta;
      double ep1y = cosEta * bCos + sinEta * aSin;
      while (i < segments) {
        double eta1 = eta0 + segmentAngle;
        double sinEta1 = Math.sin(eta1);
        double cosEta1 = Math.cos(eta1);
        // (e2x, e2y) is the point on the rotated, translated ellipse at the segment end angle.
        double e2x = radiusX * cosRot * cosEta1 + cx - bSin * sinEta1;
        double e2y = bCos * sinEta1 + (radiusX * sinRot * cosEta1 + cy);
        double ep2x = aCos * sinEta1 - bSin * cosEta1;
        double ep2y = cosEta1 * bCos + sinEta1 * aSin;
        double delta = eta1 - eta0;
        double tan = Math.tan(delta / two);
        double sinDelta = Math.sin(delta);
        // Control-point length factor for a cubic that follows an arc of angle delta. The control
        // points sit alpha times the derivative away from each end.
        double alpha = (Math.sqrt(3.0 * tan * tan + four) - 1) * sinDelta / 3;
        builder.path.cubicTo((float) (ep1x * alpha + x0), (float) (ep1y * alpha + y0), (float) (e2x - alpha * ep2x),
            (float) (e2y - alpha * ep2y), (float) e2x, (float) e2y);
        // The segment end and its derivative become the next segment's start, so consecutive
        // cubics share endpoints and tangent directions.
        x0 = e2x;
        i++;
        eta0 = eta1;
        ep1y = ep2y;
        ep1x = ep2x;
        y0 = e2y;
      }
    }
  }

  /**
   * Unless this starts a selection, previousSelection packs start in its high 32 bits and end in
   * its low 32 bits, e.g. (3L << 32) | 7 gives start 3 and end 7. Each end is paired with the text
   * direction at that offset, plus the reversed flag from Flags.isReversed. The raw offsets and
   * previous handle are passed on unchanged beside the range, which is null for a new selection.
   */
  public static final ImageReaderWrapper createTextSelection(
      TextLayoutSnapshot textLayout,
      int rawStart,
      int rawEnd,
      int previousHandle,
      long previousSelection,
      boolean isStartOfSelection,
      boolean isStartHandle) {
    SelectionRange selectionRange;
    if (isStartOfSelection) {
      selectionRange = null;
    } else {
      int defaultFlags = Flags.DEFAULT_FLAGS;
      int start = (int) (previousSelection >> 32);
      ResolvedTextDirection direction = InputBanner.directionAt(textLayout, start);
      SelectionHandle selectionHandle = new SelectionHandle(direction, start, 1L);
      int end = (int) (previousSelection & 4294967295L);
      ResolvedTextDirection direction2 = InputBanner.directionAt(textLayout, end);
      selectionRange = new SelectionRange(selectionHandle, new SelectionHandle(direction2, end, 1L), Flags.isReversed(previousSelection));
    }
    return new ImageReaderWrapper(isStartHandle, selectionRange, new PdfBitMatrix(rawStart, rawEnd, previousHandle, textLayout));
  }

  /**
   * Same value as Double.hashCode(d): the 64-bit pattern of d folded by XOR of its high and low
   * halves.
   */
  public static int hashDouble(double d) {
    return new Double(d).hashCode();
  }

  /** Replays the given path commands onto the builder's path. */
  public static final void applyPathCommands(List list, ComposePathBuilder builder) {
    // The fill type is read before rewind and set again afterwards, so the rewound path keeps
    // even-odd or winding filling.
    boolean evenOdd = builder.path.getFillType() == Path.FillType.EVEN_ODD;
    Path path = builder.path;
    path.rewind();
    path.setFillType(evenOdd ? Path.FillType.EVEN_ODD : Path.FillType.WINDING);
    // prev starts as the first command itself. Because every tracked point starts at (0,0), a
    // reflective command at index 0 gets a zero offset or the origin either way. For an empty
    // list, CloseCommand is only a placeholder, since the loop never runs.
    PathCommand prev = list.isEmpty() ? CloseCommand.INSTANCE : (PathCommand) list.get(0);
    int size = list.size();
    int i = 0;
    // ctrl holds the last control point for reflective commands, cur holds the current point, and
    // start holds the current subpath's first point, which close returns to.
    float ctrlX = 0.0f;
    float ctrlY = 0.0f;
    float curX = 0.0f;
    float curY = 0.0f;
    float startX = 0.0f;
    float startY = 0.0f;
    while (i < size) {
      PathCommand curr = (PathCommand) list.get(i);
      if (curr instanceof CloseCommand) {
        path.close();
        // Closing returns both the current point and the control point to the subpath start.
        ctrlX = startX;
        curX = ctrlX;
        ctrlY = startY;
        curY = ctrlY;
      } else if (curr instanceof RelativeMoveCommand) {
        RelativeMoveCommand move = (RelativeMoveCommand) curr;
        curX += move.dx;
        curY += move.dy;
        path.rMoveTo(move.dx, move.dy);
        // A move begins a new subpath, so its point becomes the target of the next close.
        startX = curX;
        startY = curY;
      } else if (curr instanceof MoveCommand) {
        MoveCommand move = (MoveCommand) curr;
        curX = move.x;
        curY = move.y;
        path.moveTo(curX, curY);
        startY = curY;
        startX = curX;
      } else if (curr instanceof RelativeLineCommand) {
        RelativeLineCommand line = (RelativeLineCommand) curr;
        path.rLineTo(line.dx, line.dy);
        curX += line.dx;
        curY += line.dy;
      } else if (curr instanceof LineCommand) {
        LineCommand line = (LineCommand) curr;
        curY = line.y;
        // Absolute lines go through builder.lineTo, while relative ones call path.rLineTo
        // directly; both keep the tracked current point in step.
        builder.lineTo(line.x, curY);
        curX = line.x;
      } else if (curr instanceof RelativeHorizontalCommand) {
        RelativeHorizontalCommand horizontal = (RelativeHorizontalCommand) curr;
        path.rLineTo(horizontal.dx, 0.0f);
        curX += horizontal.dx;
      } else if (curr instanceof HorizontalCommand) {
        HorizontalCommand horizontal = (HorizontalCommand) curr;
        // Horizontal and vertical lines keep the other coordinate of the current point.
        builder.lineTo(horizontal.x, curY);
        curX = horizontal.x;
      } else if (curr instanceof RelativeVerticalCommand) {
        RelativeVerticalCommand vertical = (RelativeVerticalCommand) curr;
        path.rLineTo(0.0f, vertical.dy);
        curY += vertical.dy;
      } else if (curr instanceof VerticalCommand) {
        VerticalCommand vertical = (VerticalCommand) curr;
        builder.lineTo(curX, vertical.y);
        curY = vertical.y;
      } else if (curr instanceof RelativeCurveCommand) {
        RelativeCurveCommand curve = (RelativeCurveCommand) curr;
        path.rCubicTo(curve.dx1, curve.dy1, curve.dx2, curve.dy2, curve.dx3, curve.dy3);
        // Relative control offsets are made absolute by adding the point from before this command,
        // so ctrl is always stored in absolute terms.
        ctrlX = curve.dx2 + curX;
        ctrlY = curve.dy2 + curY;
        curX += curve.dx3;
        curY += curve.dy3;
      } else if (curr instanceof CurveCommand) {
        CurveCommand curve = (CurveCommand) curr;
        path.cubicTo(curve.x1, curve.y1, curve.x2, curve.y2, curve.x3, curve.y3);
        ctrlX = curve.x2;
        ctrlY = curve.y2;
        curX = curve.x3;
        curY = curve.y3;
      } else if (curr instanceof RelativeReflectiveCurveCommand) {
        float reflectX;
        float reflectY;
        // The first control point mirrors the previous second control point through the current
        // point, but only after a curve; otherwise it coincides with the current point. For cur
        // (10, 10) and ctrl (8, 6), the relative offset is (2, 4).
        if (prev.isCurve) {
          reflectY = curY - ctrlY;
          reflectX = curX - ctrlX;
        } else {
          reflectX = 0.0f;
          reflectY = 0.0f;
        }
        RelativeReflectiveCurveCommand curve = (RelativeReflectiveCurveCommand) curr;
        path.rCubicTo(reflectX, reflectY, curve.dx1, curve.dy1, curve.dx2, curve.dy2);
        ctrlX = curve.dx1 + curX;
        ctrlY = curve.dy1 + curY;
        curX += curve.dx2;
        curY += curve.dy2;
      } else if (curr instanceof ReflectiveCurveCommand) {
        if (prev.isCurve) {
          // cur briefly holds the first control point, e.g. (12, 14) for cur (10, 10) and ctrl (8,
          // 6). It is overwritten with the end point after cubicTo.
          curX = (curX * 2) - ctrlX;
          curY = (curY * 2) - ctrlY;
        }
        ReflectiveCurveCommand curve = (ReflectiveCurveCommand) curr;
        path.cubicTo(curX, curY, curve.x1, curve.y1, curve.x2, curve.y2);
        ctrlX = curve.x1;
        ctrlY = curve.y1;
        curX = curve.x2;
        curY = curve.y2;
      } else if (curr instanceof RelativeQuadCommand) {
        RelativeQuadCommand quad = (RelativeQuadCommand) curr;
        path.rQuadTo(quad.dx1, quad.dy1, quad.dx2, quad.dy2);
        ctrlX = quad.dx1 + curX;
        ctrlY = quad.dy1 + curY;
        curX += quad.dx2;
        curY += quad.dy2;
      } else if (curr instanceof QuadCommand) {
        QuadCommand quad = (QuadCommand) curr;
        ctrlY = quad.y1;
        curX = quad.x2;
        curY = quad.y2;
        path.quadTo(quad.x1, ctrlY, curX, curY);
        ctrlX = quad.x1;
      } else if (curr instanceof RelativeReflectiveQuadCommand) {
        float reflectX;
        float reflectY;
        // Quadratic reflection uses the same rule but checks isQuad. The mirrored point becomes
        // the new control point, since a quad has only one.
        if (prev.isQuad) {
          reflectX = curX - ctrlX;
          reflectY = curY - ctrlY;
        } else {
          reflectX = 0.0f;
          reflectY = 0.0f;
        }
        RelativeReflectiveQuadCommand quad = (RelativeReflectiveQuadCommand) curr;
        path.rQuadTo(reflectX, reflectY, quad.dx, quad.dy);
        ctrlX = reflectX + curX;
        ctrlY = reflectY + curY;
        curX += quad.dx;
        curY += quad.dy;
      } else if (curr instanceof ReflectiveQuadCommand) {
        if (prev.isQuad) {
          curX = (curX * 2) - ctrlX;
          curY = (curY * 2) - ctrlY;
        }
        ReflectiveQuadCommand quad = (ReflectiveQuadCommand) curr;
        path.quadTo(curX, curY, quad.x, quad.y);
        ctrlY = curY;
        ctrlX = curX;
        curX = quad.x;
        curY = quad.y;
      } else if (curr instanceof RelativeArcCommand) {
        RelativeArcCommand arc = (RelativeArcCommand) curr;
        // The arc end is made absolute and stored in ctrl, which also leaves the control point at
        // the arc end for later commands.
        ctrlX = arc.endDx + curX;
        ctrlY = arc.endDy + curY;
        // addArcToPath starts from the tracked current point, which has to match the path's pen
        // position for the cubics to connect.
        addArcToPath(builder, curX, curY, ctrlX, ctrlY, arc.horizontalRadius, arc.verticalRadius, arc.theta, arc.isMoreThanHalf, arc.isPositiveArc);
        curX = ctrlX;
        curY = ctrlY;
      } else {
        if (!(curr instanceof ArcCommand)) {
          // Any command type not handled above is rejected.
          throw new NoWhenBranchMatchedException();
        }
        ArcCommand arc = (ArcCommand) curr;
        ctrlY = arc.endY;
        addArcToPath(builder, curX, curY, arc.endX, ctrlY, arc.horizontalRadius, arc.verticalRadius, arc.theta, arc.isMoreThanHalf, arc.isPositiveArc);
        ctrlX = arc.endX;
        curX = ctrlX;
        curY = ctrlY;
      }
      i++;
      prev = curr;
    }
  }

  public abstract int getOffset(int index);

  public abstract int getCount();

  /**
   * Maps format code 1, 2 and 3 to 4, 3 and 2, and any other code to 1. byteBuffer.array() needs
   * an accessible backing array and throws for buffers without one, such as read-only buffers. The
   * time value is multiplied by 1000 in long arithmetic.
   */
  public static VisionImageData createImageInfo(ByteBuffer byteBuffer, zbnx imageProperties) {
    int imageFormat;

    switch (imageProperties.zbc()) {
      case 1:
        imageFormat = 4;
        break;
      case 2:
        imageFormat = 3;
        break;
      case 3:
        imageFormat = 2;
        break;
      default:
        imageFormat = 1;
        break;
    }
    return new VisionImageData(
        byteBuffer.array(),
        1000L * imageProperties.zbe(),
        new zbcr(imageProperties.zbd(), imageProperties.zba()),
        imageFormat);
  }
}
