package com.weldevex.php.splashHandlers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.util.Arrays;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.splash.AbstractSplashHandler;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.weldevex.php.testing.RunningPlatform;

class DynamicImageSplashHandlerTest {

	@BeforeAll
	static void startPlatform() throws Exception {
		// Extensions, preferences and the product's bundle come from the running platform, so it
		// must be up first.
		RunningPlatform.start();
	}

	/** The product's splash, found as the workbench finds it, shows the version and the edition's icon. */
	@Test
	void splashShowsVersionAndTheIconOfTheEdition() throws Exception {
		ImageData standard = paintProductSplash();
		// Both editions are sampled at this same point, so only the icon drawn there tells them
		// apart.
		assertEquals(new RGB(0x5a, 0x7f, 0xb0), colourAt(standard, 58 + 16, 130 + 16), "icons/default.png");
		assertTrue(hasLightPixel(standard, 194, 134, 30, 14), "the version is drawn");

		IEclipsePreferences core = InstanceScope.INSTANCE.getNode("com.weldevex.php.core");
		// The second paint must pick up this preference; it is removed in finally so later tests
		// see the standard edition.
		core.putBoolean("SYSTEM_5", true);
		try {
			assertEquals(new RGB(0x3c, 0x8c, 0x4a), colourAt(paintProductSplash(), 58 + 16, 130 + 16), "icons/i5.png");
		} finally {
			core.remove("SYSTEM_5");
		}
	}

	private static ImageData paintProductSplash() throws Exception {
		String product = "com.weldevex.php.ide";
		IConfigurationElement[] elements = Platform.getExtensionRegistry()
				.getConfigurationElementsFor("org.eclipse.ui.splashHandlers");
		// Two lookups, as the workbench does: the product's binding gives a splashId, then the
		// handler is the element with that id; orElseThrow fails the test if either is absent.
		String splashId = Arrays.stream(elements).filter(e -> product.equals(e.getAttribute("productId")))
				.findFirst().orElseThrow().getAttribute("splashId");
		AbstractSplashHandler handler = (AbstractSplashHandler) Arrays.stream(elements)
				.filter(e -> splashId.equals(e.getAttribute("id"))).findFirst().orElseThrow()
				.createExecutableExtension("class");

		Display display = Display.getDefault();
		Shell shell = new Shell(display, SWT.NO_TRIM);
		Image background;
		try (InputStream in = Platform.getBundle("com.weldevex.php").getEntry("splash.bmp").openStream()) {
			background = new Image(display, in);
		}
		// The same size as the shell's bounds, so the copy covers the whole splash.
		Image shot = new Image(display, 455, 295);
		try {
			shell.setBackgroundImage(background);
			shell.setBounds(0, 0, 455, 295);
			handler.init(shell);
			shell.open();
			// Dispatches until the queue is empty, so the handler has painted before the screen is
			// copied.
			while (display.readAndDispatch()) {
				// paint the splash
			}
			GC gc = new GC(display);
			// A display GC copies from the screen, where the shell sits at 0,0, so the shell must
			// be open and showing.
			gc.copyArea(shot, 0, 0);
			gc.dispose();
			return shot.getImageData();
		} finally {
			handler.dispose();
			shell.dispose();
			shot.dispose();
			background.dispose();
		}
	}

	private static RGB colourAt(ImageData image, int x, int y) {
		// getRGB maps the pixel value for indexed and direct palettes alike.
		return image.palette.getRGB(image.getPixel(x, y));
	}

	private static boolean hasLightPixel(ImageData image, int x0, int y0, int width, int height) {
		for (int x = x0; x < x0 + width; x++) {
			for (int y = y0; y < y0 + height; y++) {
				RGB rgb = colourAt(image, x, y);
				// Light means all three channels above 200; one such pixel in the box is enough.
				if (rgb.red > 200 && rgb.green > 200 && rgb.blue > 200) {
					return true;
				}
			}
		}
		return false;
	}
}
