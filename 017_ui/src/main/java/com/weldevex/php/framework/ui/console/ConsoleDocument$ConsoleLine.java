package com.weldevex.php.framework.ui.console;

/**
 * One buffered line, where kind is one of the ConsoleDocument KIND_* values.
 */
public class ConsoleDocument$ConsoleLine
{

    public String text;
    public int kind;

    ConsoleDocument$ConsoleLine(String text, int kind)
    {
        this.text = text;
        this.kind = kind;
    }
}
