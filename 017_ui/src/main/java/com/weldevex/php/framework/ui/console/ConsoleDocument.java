/*
 * Fixed-size ring buffer of console lines, each holding a text and a kind code from the constants
 * below. append writes at writeIndex and, once the buffer is full, advances readIndex to drop the
 * oldest line. getLines copies the stored lines from oldest to newest into new ConsoleLine
 * objects. The arrays are allocated on the first append and released by clear.
 */
package com.weldevex.php.framework.ui.console;

import com.weldevex.php.framework.ui.window.FloatingInputWindow;

public class ConsoleDocument
{

    public static final int KIND_OUTPUT = 0;
    public static final int KIND_COMMAND = 1;
    public static final int KIND_INPUT = 2;
    public static final int KIND_PROMPT = 3;
    public static final int KIND_ERROR = 4;
    private String texts[];
    private int kinds[];
    private int writeIndex;
    private int readIndex;
    /**
     * One slot always stays free, because equal indices mean empty, so at most 199 lines are kept.
     */
    private static final int CAPACITY = 200;

    public ConsoleDocument()
    {
        writeIndex = 0;
        readIndex = 0;
    }

    public void clear()
    {
        texts = null;
        kinds = null;
        writeIndex = 0;
        readIndex = 0;
    }

    public void append(int kind, String text)
    {
        boolean flag = ZendToolOutputConsole.toggleFlag;
        if (texts == null)
        {
            texts = new String[200];
            kinds = new int[200];
        }
        texts[writeIndex] = text;
        kinds[writeIndex] = kind;
        writeIndex++;
        if (writeIndex >= 200)
            writeIndex = 0;
        // When the write position catches up with the read position the buffer would look empty,
        // so the oldest line is dropped. Example: the 200th append wraps writeIndex to 0, which
        // equals readIndex 0, so readIndex moves to 1 and 199 lines remain.
        if (writeIndex == readIndex && ++readIndex >= 200)
            readIndex = 0;
        if (FloatingInputWindow.swapFlag != 0)
            ZendToolOutputConsole.toggleFlag = !flag;
    }

    public ConsoleLine[] getLines()
    {
        boolean flag = ZendToolOutputConsole.toggleFlag;
        if (isEmpty())
            return new ConsoleLine[0];
        int count = writeIndex;
        // Wrapped case; for example readIndex 5 and writeIndex 3 give 200 - 5 + 3 = 198 lines.
        if (readIndex > writeIndex)
            count = 200 - readIndex + writeIndex;
        ConsoleLine lines[] = new ConsoleLine[count];
        int i = readIndex;
        for (int index = 0; flag || index < lines.length; index++)
        {
            flag = false;
            ConsoleLine line = new ConsoleLine(texts[i], kinds[i]);
            i++;
            if (i >= 200)
                i = 0;
            lines[index] = line;
        }

        return lines;
    }

    /**
     * True before the first append and after clear, as well as when every stored line has been
     * dropped.
     */
    public boolean isEmpty()
    {
        return writeIndex == readIndex;
    }

    /**
     * Each getLines call builds new instances, so changing one does not alter the buffer.
     */
    public static class ConsoleLine
    {

        public String text;
        public int kind;

        ConsoleLine(String text, int kind)
        {
            this.text = text;
            this.kind = kind;
        }
    }
}
