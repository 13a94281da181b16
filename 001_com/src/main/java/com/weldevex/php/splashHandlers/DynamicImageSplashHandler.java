/*
 * Paints a fixed version string and a branding icon onto the splash screen, on top of the progress
 * bar and message area that BasicSplashHandler manages. The constructor picks the icon path and,
 * through UglyHacks, may rename a bundled Xulrunner on a 64-bit CentOS host. init reads the
 * progress and message rectangles and the foreground color from the product properties, falling
 * back to defaults, then registers a paint listener that draws the text and icon on every paint.
 * dispose releases the font and color, which only exist once that listener has run.
 */
package com.weldevex.php.splashHandlers;

import com.weldevex.php.ZendPHPIdePlugin;
import com.weldevex.php.core.core.basic.LicenseUtil;

import org.eclipse.core.runtime.IProduct;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.StringConverter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Device;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.branding.IProductConstants;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.eclipse.ui.splash.BasicSplashHandler;

/**
 * Adds the version number and a branding icon to the dynamic splash screen.
 */
@SuppressWarnings("restriction")
public class DynamicImageSplashHandler extends BasicSplashHandler {
	private final String version = "9.0";
	
	/**
	 * Stay null until the first paint creates them, and are then reused on every later paint until
	 * dispose frees them.
	 */
	Font versionFont = null;
	Color textColor = null;
	
	/**
	 * Pixel coordinates inside the splash content where the version text is drawn; imagePosition
	 * is the same for the icon.
	 */
	final Point versionPosition = new Point(194, 134);
	private static final String fontName = "Arial";
	private static final int fontStyle = SWT.NORMAL;
	static final int fontSize = Platform.getOS().equals( Platform.OS_MACOSX) ? 10 : 8;
	final Point imagePosition= new Point(58, 130);
	
	/**
	 * Set once in the constructor as a path inside this plugin's bundle; loadIcon reads it on
	 * every paint.
	 */
	private String iconPath;
	
	public static boolean enabled = false;
	
	public DynamicImageSplashHandler() {
		super();

		boolean hacks = UglyHacks.hacksEnabled;
		UglyHacks.disableXulrunnerOnCentOS();
		
		// The isSystem5 branch returns before the remaining constructor steps run.
		if (LicenseUtil.isSystem5()) {
			iconPath = "icons/i5.png";
			return;
		}
		iconPath = "icons/default.png";		
		
		if (ZendPHPIdePlugin.stopCount != 0) {
			UglyHacks.hacksEnabled = !hacks;
		} 
	}
	
	@Override
	public void dispose() {
		// The isDisposed checks keep a second dispose call from freeing the same resources twice.
		if (versionFont != null && !versionFont.isDisposed()) {
			versionFont.dispose();
		}
		if (textColor != null && !textColor.isDisposed()) {
			textColor.dispose();
		}

		super.dispose();
	}

	@Override
	public void init(Shell splash) {
		super.init(splash);
		String expectedRect = null;
		String messageRect = null;
		String foregroundColor = null;
		IProduct product = Platform.getProduct();
		if (product != null) {
			expectedRect = product.getProperty(IProductConstants.STARTUP_PROGRESS_RECT);
			messageRect = product.getProperty(IProductConstants.STARTUP_MESSAGE_RECT);
			foregroundColor = product.getProperty(IProductConstants.STARTUP_FOREGROUND_COLOR);
		}

		// The given default rectangle is used when the product property can't be parsed as a
		// rectangle.
		Rectangle progressRect = StringConverter.asRectangle(expectedRect, new Rectangle(20, 20, 130, 15));
		setProgressRect(progressRect);

		Rectangle mRect = StringConverter.asRectangle(messageRect, new Rectangle(25, 30, 300, 15));
		setMessageRect(mRect);

		int foreColor;
		try {
			// The property is read as base-16, so "FF8000" becomes 16744448. A missing or
			// malformed value throws, and the catch substitutes the fixed fallback color.
			foreColor = Integer.parseInt(foregroundColor, 16);
		} catch (Exception e) {
			foreColor = 13817855;
		}
		// Splits the packed value into its channels, e.g. 0xFF8000 gives red 255, green 128, blue
		// 0.
		setForeground(new RGB((foreColor & 0xFF0000) >> 16, (foreColor & 0xFF00) >> 8, foreColor & 0xFF));
		
		getContent().addPaintListener(new PaintListener() {
			public void paintControl(PaintEvent e) {
				
				/**
				 * Add version number using a custom font. 
				 * 
				 */
				final boolean hacks = UglyHacks.hacksEnabled;

				Device device = e.gc.getDevice();
				
				// The font and color are created on the first paint and reused; dispose frees them.
				if (versionFont == null) {
					versionFont = new Font(device, fontName, fontSize, fontStyle);
				}
				e.gc.setFont(versionFont);

				if (textColor == null) {
					textColor = new Color(device, 246, 246 ,246);
				}
				e.gc.setForeground(textColor);
				
				// Passing true draws the text transparently, so the splash image shows around the
				// glyphs.
				e.gc.drawText(version, versionPosition.x, versionPosition.y, true);
				
				// draw the branding icon
				Image icon = loadIcon();
				e.gc.drawImage(icon, imagePosition.x, imagePosition.y);
				// The icon is loaded again on every paint and disposed right after drawing, so no
				// image outlives a single paint.
				icon.dispose();
				
				if (hacks) {
					ZendPHPIdePlugin.stopCount++;
				}
			}
		});
	}
	
	/**
	 * Resolves iconPath inside this plugin's bundle. Returns null when no descriptor is found;
	 * otherwise it returns a new Image that the caller owns and must dispose.
	 */
	final Image loadIcon() {
        ImageDescriptor desc = AbstractUIPlugin.imageDescriptorFromPlugin(
        		ZendPHPIdePlugin.getInstance().getPluginId(), iconPath);
        if (desc == null) {
        	return null;
        }
        return desc.createImage();
	}
}
