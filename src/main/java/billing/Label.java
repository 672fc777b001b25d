/*
 * Holds a kind code and mutable text. getText returns the text whatever the kind, and the copy
 * constructor copies the text but fixes kind to 5.
 */
package billing;

public final class Label {
    public final int kind;
    public String text;

    public Label(int i) {
        this.kind = i;
    }

    public final String getText() {
        int i = this.kind;
        String str = this.text;
        switch (i) {
            case 1:
                return str;
            default:
                return str;
        }
    }

    public Label(Label label) {
        this.kind = 5;
        this.text = label.text;
    }

}
