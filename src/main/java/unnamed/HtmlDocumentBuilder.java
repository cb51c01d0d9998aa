/*
 * Turns parsed RTF structures into an HTML DOM, building an html/head/body skeleton with a
 * text/css style element at construction. Paragraphs, text runs, footnotes and links are added as
 * elements under a caller-supplied parent, and their CSS is registered through
 * HtmlDomState.addStyle. A stack of FontState entries, pushed by paragraphs and footnotes and read
 * by text runs, lets a span omit font-family and font-size equal to its enclosing block. Footnote
 * bodies gather in a separate notes div, and finish must run after all content to attach that div
 * and write the collected style rules into the style element.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.Text;

public final class HtmlDocumentBuilder extends DocumentWriter {
    /**
     * One FontState per open paragraph or footnote; each push is matched by a pop in a finally
     * block, and appendTextRun reads the top entry, so runs must be appended while such an entry
     * is on the stack.
     */
    public final LinkedList fontStack = new LinkedList();
    public final HtmlDomState htmlState;
    /**
     * Created on the first footnote and attached to the body only in finish, so every note follows
     * all body content.
     */
    public Element notesDiv;
    public static final Logger2 LOG = ClassInitHelper.getLogger(HtmlDocumentBuilder.class);

    public HtmlDocumentBuilder(Document document) {
        htmlState = new HtmlDomState();
        htmlState.styles = new LinkedHashMap();
        htmlState.document = document;
        // The html root goes into the document first; head is attached before body, and the style
        // element lives inside head so finish can fill it later.
        Node node = document.createElement("html");
        document.appendChild(node);
        htmlState.body = document.createElement("body");
        htmlState.head = document.createElement("head");
        htmlState.styleElement = document.createElement("style");
        ((Element)htmlState.styleElement).setAttribute("type", "text/css");
        node.appendChild((Element)htmlState.head);
        node.appendChild((Element)htmlState.body);
        ((Element)htmlState.head).appendChild((Element)htmlState.styleElement);
        // The body gets its white-space rule through the same addStyle path, under the "b" prefix,
        // that paragraphs and spans use.
        htmlState.addStyle((Element)htmlState.body, "b", "white-space-collapsing:preserve;");
    }

    /**
     * Builds a CSS margin shorthand in top, right, bottom, left order; margins are twips, so 1440
     * gives "1.0in" and 720 gives "0.5in".
     */
    public static String getSectionStyle(RtfSection section) {
        RtfSectionProperties props = section.properties;
        // Twips to inches
        float left = props.marginLeft / 1440.0F;
        float right = props.marginRight / 1440.0F;
        String style = "margin: " + props.marginTop / 1440.0F + "in " + right + "in " + props.marginBottom / 1440.0F + "in " + left + "in;";
        // lastColumnIndex is zero-based, so 1 means two columns and yields "column-count: 2;"; a
        // single column adds no column rules.
        if (section.properties.lastColumnIndex + 1 > 1) {
            String columnStyle = ComposerUpdater.builderOf(style, "column-count: ").append(section.properties.lastColumnIndex + 1).append(";").toString();
            RtfSectionProperties columnProps = section.properties;
            if (columnProps.hasColumnGap) {
                return columnStyle + "column-gap: " + columnProps.columnGap / 1440.0F + "in;";
            }
            // Without an explicit gap the column gap falls back to a quarter inch.
            return TextUtils3.concat(columnStyle, "column-gap: 0.25in;");
        }
        return style;
    }

    @Override
    public final void appendParagraph(RtfContext context, Element pElement, int mainIndex, RtfParagraph paragraph, String paragraphMark) {
        int firstFontSize;
        String textAlign;
        HtmlDomState state = htmlState;
        Document document = (Document) state.document;

        Element element = document.createElement("p");
        pElement.appendChild(element);
        StringBuilder stringBuilder = new StringBuilder();
        HtmlStyleUtil.appendLength(paragraph.properties.textIndent, "text-indent", stringBuilder);
        HtmlStyleUtil.appendLength(paragraph.properties.marginLeft, "margin-left", stringBuilder);
        HtmlStyleUtil.appendLength(paragraph.properties.marginRight, "margin-right", stringBuilder);
        HtmlStyleUtil.appendLength(paragraph.properties.spaceBefore, "margin-top", stringBuilder);
        HtmlStyleUtil.appendLength(paragraph.properties.spaceAfter, "margin-bottom", stringBuilder);
        // Several RTF alignment codes share one CSS value, e.g. 1 and 5 both give center; an
        // unknown code leaves textAlign empty, so no text-align rule is written.
        switch (paragraph.properties.alignment) {
            case 0:
            case 7:
                textAlign = "start";
                break;
            case 1:
            case 5:
                textAlign = "center";
                break;
            case 2:
            case 8:
                textAlign = "end";
                break;
            case 3:
            case 4:
            case 9:
                textAlign = "justify";
                break;
            case 6:
                textAlign = "left";
                break;
            default:
                textAlign = "";
        }
        if (HtmlStyleUtil.isNotEmpty(textAlign)) {
            stringBuilder.append("text-align:" + textAlign + ";");
        }
        HtmlStyleUtil.appendBorder(paragraph.properties.borderBottom, "bottom", stringBuilder);
        HtmlStyleUtil.appendBorder(paragraph.properties.borderLeft, "left", stringBuilder);
        HtmlStyleUtil.appendBorder(paragraph.properties.borderRight, "right", stringBuilder);
        HtmlStyleUtil.appendBorder(paragraph.properties.borderTop, "top", stringBuilder);
        if (paragraph.properties.pageBreakBefore) {
            stringBuilder.append("break-before:page;");
        }
        stringBuilder.append("hyphenate:" + (paragraph.properties.suppressHyphens ? "none" : "auto") + ";");
        if (paragraph.properties.keepTogether) {
            stringBuilder.append("keep-together.within-page:always;");
        }
        if (paragraph.properties.keepWithNext) {
            stringBuilder.append("keep-with-next.within-page:always;");
        }
        if (paragraph.runCount() == 0) {
            return;
        }
        String fontFamily = "";
        RtfRun run0 = paragraph.getRun(0);
        if (run0 != null) {
            RtfFontStyle fontStyle = getFontStyle(run0);
            // Sizes are stored in half-points, so 24 becomes 12pt; integer division turns 25 into
            // 12pt as well.
            firstFontSize = run0.properties.fontSize / 2;
            fontFamily = (String)fontStyle.fontName;
            if (!HtmlStyleUtil.isEmpty(fontFamily)) {
                stringBuilder.append("font-family:" + fontFamily + ";");
            }
            stringBuilder.append("font-size:" + firstFontSize + "pt;");
        } else {
            // With no first run, -1 is stored as the inherited size, so each run in this paragraph
            // writes its own font-size.
            firstFontSize = -1;
        }

        // The paragraph's font becomes the baseline that appendTextRun compares runs against;
        // popping in finally keeps the stack balanced if processContent throws.
        fontStack.push(new FontState(fontFamily, firstFontSize));
        try {
            if (HtmlStyleUtil.isNotEmpty(paragraphMark)) {
                // Both branches drop the mark's last character, so "1.\t" shows "1." and a
                // one-character mark shows nothing.
                if (paragraphMark.endsWith("\t")) {
                    // Pad the trailing tab up to the next half-inch stop
                    float f = paragraph.properties.marginLeft + paragraph.properties.textIndent + 20.0f;
                    // Example: marginLeft 0 and textIndent 0 give f = 20, ceil(20 / 720) = 1, so
                    // the span gets 720 - 20 = 700 twips, about 0.486in.
                    float f2 = (float)(720.0 * Math.ceil(f / 720.0f)) - f;
                    Element element2 = document.createElement("span");
                    state.addStyle(element2, "s", "display: inline-block; text-indent: 0; min-width: " + f2 / 1440.0f + "in;");
                    element.appendChild(element2);
                    // The mark text is followed by U+200B and U+00A0 inside the inline-block span.
                    element2.appendChild(document.createTextNode(paragraphMark.substring(0, paragraphMark.length() - 1) + '\u200b' + '\u00a0'));
                } else {
                    element.appendChild(document.createTextNode(paragraphMark.substring(0, paragraphMark.length() - 1)));
                }
            }

            processContent(mainIndex, context, paragraph, element);
        } finally {
            fontStack.pop();
        }
        // The style is attached only after the content is processed, so the paragraph's font stays
        // on the stack for the runs.
        if (stringBuilder.length() > 0) {
            state.addStyle(element, "p", stringBuilder.toString());
        }
        HtmlStyleUtil.postProcess(element);
    }

    /**
     * mainIndex is zero-based, so the displayed number is mainIndex + 1; key prefixes every id and
     * class, letting different note kinds share the notes div.
     */
    public final void appendFootnote(int mainIndex, RtfContext context, RtfFootnote footnote, String key, Element pElement) {
        String index = String.valueOf(mainIndex + 1);
        HtmlDomState state = htmlState;
        // One shared class gives the superscript look to both the in-text number and the number in
        // the note.
        String c = state.createStyleClass("a", "vertical-align:super;font-size:smaller;");
        String string = MapUtils.concat(key, "note_", index);
        String string2 = MapUtils.concat(key, "note_back_", index);
        String string3 = ComposerUpdater.concat("#", string);
        Document document = (Document) state.document;

        // The in-text anchor links to the note's name and is itself named as the back target, so
        // the two anchors link to each other.
        Element element = document.createElement("a");
        element.setAttribute("href", string3);
        element.setAttribute("name", string2);
        element.setAttribute("class", TextUtils3.appendFour(new StringBuilder(), c, " ", key, "noteanchor"));
        element.setTextContent(index);
        pElement.appendChild(element);
        if (notesDiv == null) {
            notesDiv = document.createElement("div");
            notesDiv.setAttribute("class", "notes");
        }
        Element element2 = document.createElement("div");
        element2.setAttribute("class", key.concat("note"));
        notesDiv.appendChild(element2);
        Element element3 = document.createElement("a");
        element3.setAttribute("name", string);
        element3.setAttribute("href", "#" + string2);
        element3.setTextContent(index);
        element3.setAttribute("class", TextUtils3.appendThree(new StringBuilder().append(c), " ", key, "noteindex"));
        element2.appendChild(element3);
        element2.appendChild(document.createTextNode(" "));
        Element element4 = document.createElement("span");
        element4.setAttribute("class", key.concat("notetext"));
        element2.appendChild(element4);
        // A blank font and size -1 as baseline make every run inside the note write its own
        // font-family and font-size.
        fontStack.push(new FontState("", -1));
        try {
            processContent(Integer.MIN_VALUE, context, footnote, element4);
        } finally {
            fontStack.pop();
        }
    }

    /**
     * Call once after all content; the style element's text is replaced with the rules serialized
     * here.
     */
    public final void finish() {
        if (notesDiv != null) {
            ((Element)htmlState.body).appendChild(notesDiv);
        }
        LinkedHashMap styles = (LinkedHashMap)htmlState.styles;
        StringBuilder stringBuilder = new StringBuilder();
        // Outer and inner maps are walked in their iteration order; each inner entry becomes one
        // line, built from ".", the entry's value, "{" and its key, then closed with "}\n".
        for (Object map : styles.values()) {
            for (Map.Entry entry : (Set<Map.Entry>) ((Map) map).entrySet()) {
                String key = (String)entry.getKey();
                HashUtils.appendFour(stringBuilder, ".", (String)entry.getValue(), "{", key);
                stringBuilder.append("}\n");
            }
        }
        String string = stringBuilder.toString();
        ((Element)htmlState.styleElement).setTextContent(string);
    }

    /**
     * Info string 2 becomes the title, 4 the author meta, 5 keywords and 6 description; each is
     * written only when non-empty.
     */
    public final void writeMetadata(RtfInfoGroup rtfInfoGroup) {
        HtmlDomState state = htmlState;
        if (HtmlStyleUtil.isNotEmpty(rtfInfoGroup.getString(2))) {
            String string = rtfInfoGroup.getString(2);
            Node head = (Element) state.head;
            // An empty title drops the existing title element
            if (HtmlStyleUtil.isEmpty(string)) {
                Element titleElement = (Element) state.titleElement;
                if (titleElement != null) {
                    head.removeChild(titleElement);
                    state.titleElement = null;
                    state.titleText = null;
                }
            }
            // The title element is created once; later calls only replace its text through
            // setData.
            if (state.titleElement == null) {
                Document document = (Document) state.document;
                state.titleElement = document.createElement("title");
                Text text = document.createTextNode(string);
                state.titleText = text;
                ((Element) state.titleElement).appendChild(text);
                head.appendChild((Element) state.titleElement);
            }
            ((Text) state.titleText).setData(string);
        }
        if (HtmlStyleUtil.isNotEmpty(rtfInfoGroup.getString(4))) {
            htmlState.addMeta("author", rtfInfoGroup.getString(4));
        }
        if (HtmlStyleUtil.isNotEmpty(rtfInfoGroup.getString(5))) {
            htmlState.addMeta("keywords", rtfInfoGroup.getString(5));
        }
        if (HtmlStyleUtil.isNotEmpty(rtfInfoGroup.getString(6))) {
            htmlState.addMeta("description", rtfInfoGroup.getString(6));
        }
    }

    @Override
    public final void appendTextRun(Element pElement, RtfRun run, String key) {
        HtmlDomState state = htmlState;
        Document document = (Document) state.document;
        Element span = document.createElement("span");
        pElement.appendChild(span);
        StringBuilder style = new StringBuilder();
        // Reads the enclosing paragraph's or footnote's font without removing it; with an empty
        // stack peek yields null and reading fontName throws.
        FontState fontState = (FontState)fontStack.peek();
        RtfFontStyle fontStyle = getFontStyle(run);
        if (HtmlStyleUtil.isNotEmpty((String)fontStyle.fontName)) {
            String string = (String)fontStyle.fontName;
            String string2 = fontState.fontName;
            // font-family is written only when the run names a font that differs from the
            // enclosing one, so repeated declarations are avoided.
            if (!(string == null ? string2 == null : string.equals(string2))) {
                style.append("font-family:");
                style.append((String)fontStyle.fontName);
                style.append(";");
            }
        }

        RtfCharacterProperties props = run.properties;
        // Compared in points, so a run of 24 half-points inside a 12pt paragraph writes no
        // font-size.
        if (props.fontSize / 2 != fontState.fontSize) {
            style.append("font-size:");
            style.append(props.fontSize / 2);
            style.append("pt;");
        }
        if (fontStyle.bold) {
            style.append("font-weight:bold;");
        }
        if (fontStyle.italic) {
            style.append("font-style:italic;");
        }
        HtmlStyleUtil.appendBorder(props.border, "", style);
        if (RtfCharacterProperties.CAPS.isSet(props.flags)) {
            style.append("text-transform:uppercase;");
        }
        // -1 means the run has no colour, and then no color rule is written.
        if (run.getColor() != -1) {
            StringBuilder colorBuilder = new StringBuilder("color:");

            int colorValue = run.getColor();
            if (colorValue == -1) {
                throw new IllegalArgumentException("This colorref is empty");
            }
            // Swap the low and high bytes to get an RGB value
            int color = (0xFF00 & colorValue) | ((colorValue & 0xFF) << 16) | ((colorValue & 0xFF0000) >> 16);

            // The sixteen basic colours are written by CSS name; any other value falls through to
            // hex.
            switch (color) {
                case 0x000000:
                    colorBuilder.append("black");
                    break;
                case 0xFF0000:
                    colorBuilder.append("red");
                    break;
                case 0x00FF00:
                    colorBuilder.append("lime");
                    break;
                case 0x0000FF:
                    colorBuilder.append("blue");
                    break;
                case 0xFFFFFF:
                    colorBuilder.append("white");
                    break;
                case 0xFFFF00:
                    colorBuilder.append("yellow");
                    break;
                case 0x00FFFF:
                    colorBuilder.append("aqua");
                    break;
                case 0xFF00FF:
                    colorBuilder.append("fuchsia");
                    break;
                case 0xC0C0C0:
                    colorBuilder.append("silver");
                    break;
                case 0x808080:
                    colorBuilder.append("gray");
                    break;
                case 0x800000:
                    colorBuilder.append("maroon");
                    break;
                case 0x808000:
                    colorBuilder.append("olive");
                    break;
                case 0x008000:
                    colorBuilder.append("green");
                    break;
                case 0x800080:
                    colorBuilder.append("purple");
                    break;
                case 0x008080:
                    colorBuilder.append("teal");
                    break;
                case 0x000080:
                    colorBuilder.append("navy");
                    break;
                default:
                    colorBuilder.append("#");
                    String hexString = Integer.toHexString(color);

                    // Hex is left-padded to six digits, so 0x00102A becomes "#00102a".
                    for (int i = hexString.length(); i < 6; i++) {
                        colorBuilder.append('0');
                    }

                    colorBuilder.append(hexString);
            }

            style.append(colorBuilder.append(";").toString());
        }
        if (RtfCharacterProperties.HIGHLIGHTED.isSet(props.highlight)) {
            // The highlight field stores a flag and a colour index; the index is narrowed to a
            // byte and turned into a CSS colour name.
            style.append("background-color:" + HtmlStyleUtil.getColorName((byte)RtfCharacterProperties.HIGHLIGHT_COLOR.getValue(props.highlight)) + ";");
        }
        if (RtfCharacterProperties.STRIKE.isSet(props.flags)) {
            style.append("text-decoration:line-through;");
        }
        if (RtfCharacterProperties.SHADOW.isSet(props.flags)) {
            // Half-points divided by 24 give one twelfth of the point size, so a 24 half-point run
            // gets a 1pt shadow.
            style.append("text-shadow:" + props.fontSize / 24 + "pt;");
        }
        if (RtfCharacterProperties.SMALL_CAPS.isSet(props.flags)) {
            style.append("font-variant:small-caps;");
        }
        // Vertical alignment 1 raises the run and 2 lowers it, both at a smaller font size.
        if ((short)props.verticalAlign == 1) {
            style.append("vertical-align:super;");
            style.append("font-size:smaller;");
        }
        if ((short)props.verticalAlign == 2) {
            style.append("vertical-align:sub;");
            style.append("font-size:smaller;");
        }
        if (props.underline > 0) {
            style.append("text-decoration:underline;");
        }
        if (RtfCharacterProperties.HIDDEN.isSet(props.flags)) {
            style.append("visibility:hidden;");
        }

        // A run with no formatting differences gets a bare span with no style.
        if (style.length() != 0) {
            state.addStyle(span, "s", style.toString());
        }
        span.appendChild(document.createTextNode(key));
    }

    @Override
    public final void appendLink(int relationship, RtfContext context, RtfFootnote footnote, String targetPath, Element contentElement) {
        String href = ComposerUpdater.concat("#", targetPath);
        HtmlDomState state = htmlState;
        Element link = ((Document) state.document).createElement("a");
        link.setAttribute("href", href);
        contentElement.appendChild(link);
        if (footnote != null) {
            // The linked content is processed into the anchor itself, so its text becomes the
            // clickable part.
            processContent(relationship, context, footnote, link);
        }
    }
}
