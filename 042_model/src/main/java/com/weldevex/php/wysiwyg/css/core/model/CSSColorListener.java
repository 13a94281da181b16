package com.weldevex.php.wysiwyg.css.core.model;

/**
 * Listener for color picker
 */
public interface CSSColorListener
{

/**
 * A null oldEntry means the entry was added, and a null newEntry means it was removed.
 */
void entryChanged(CSSColor color, CSSColorEntry oldEntry, CSSColorEntry newEntry);
/**
 * Обновились данные по цвету
 * @param oldColor
 * @param newColor
 */
void colorChanged(CSSColor oldColor, CSSColor newColor);

/**
 * Произошло очищение списка
 *
 */
void fullRefresh();

}
