/*
 * Writer action that writes its fixed text to whichever sink it is applied to.
 */
package app.ads2;

public final class TextWriterAction implements WriterAction {
    public final String text;

    public TextWriterAction(String text) {
        this.text = text;
    }

    @Override
    public final void apply(TextSink sink) {
        sink.write(this.text);
    }
}
