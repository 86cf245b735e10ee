package indexable;

/**
 * Look of the group title rows of an IndexableLayout (sizes in px, colours as ints; 0 keeps the
 * row's own), and the title of the leading "$" group.
 */
public class HeaderConfig {

    private int height;
    private String title;
    private float paddingStart;
    private float paddingEnd;
    private int textColor;
    private int backgroundColor;

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public float getPaddingStart() {
        return paddingStart;
    }

    public void setPaddingStart(float paddingStart) {
        this.paddingStart = paddingStart;
    }

    public float getPaddingEnd() {
        return paddingEnd;
    }

    public void setPaddingEnd(float paddingEnd) {
        this.paddingEnd = paddingEnd;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }
}
