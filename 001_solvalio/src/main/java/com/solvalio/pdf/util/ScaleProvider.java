package com.solvalio.pdf.util;

import java.awt.Desktop;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.awt.Component;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JPopupMenu;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.JTextComponent;

/**
 * UI scaling, system-property switches and platform services (browser, desktop, user name)
 * shared by the viewer and its tools. The switches are read from system properties
 * (-Dname=true); licence questions answer "not licensed", since no key is accepted.
 */
public class ScaleProvider {

	/** Client property that marks a text component whose popup menu is installed here. */
	private static final String POPUP_INSTALLED = "solvalio.editPopup"; //$NON-NLS-1$

	/**
	 * Computed once when the class loads; later changes to the property or the screen have no
	 * effect.
	 */
	private static final double scale = initialScale();

	/**
	 * Weak keys let windows that are no longer referenced be collected. WeakHashMap is not
	 * synchronized, so every access holds its monitor.
	 */
	private static final Map<Window, Double> windowScales = new WeakHashMap<Window, Double>();

	/**
	 * The UI scale: the property solvalio.ui.scale when given; else 1 from Java 9 on (the JVM
	 * scales Swing itself), or the screen resolution over 96 dpi before that.
	 */
	private static double initialScale() {
		String s = System.getProperty("solvalio.ui.scale"); //$NON-NLS-1$
		if (s != null) {
			try {
				// A given scale below 0.5 becomes 0.5; one that cannot be parsed falls back to the
				// computed scale.
				return Math.max(0.5, Double.parseDouble(s));
			} catch (NumberFormatException e) {
				// fall through to the computed scale
			}
		}
		if (getJavaVersion() >= 9 || GraphicsEnvironment.isHeadless()) {
			return 1.0;
		}
		// For example, 144 dpi gives 1.5; a screen below 96 dpi keeps the scale at 1.
		return Math.max(1.0, Toolkit.getDefaultToolkit().getScreenResolution() / 96.0);
	}

	/** The factor by which UI sizes in pixels are multiplied. */
	public static double getScale() {
		return scale;
	}

	public static double getScaleFactor() {
		return scale;
	}

	/** Whether UI sizes are scaled up. */
	public static boolean isScaled() {
		return scale > 1.0;
	}

	/**
	 * A font size of <code>base</code> points scaled like the current font, whose size is
	 * <code>currentSize</code> (12 points at scale 1).
	 */
	public static float scaleFontSize(int currentSize, int base) {
		// For example, base 10 at scale 1.5 with a current size of 16 gives 10 × 1.5 × 16 / 12 =
		// 20.
		return base * (float) scale * currentSize / 12f;
	}

	public static float getScaledFontSize(int currentSize, int base) {
		return scaleFontSize(currentSize, base);
	}

	/**
	 * Records the device scale of the screen the window is on now (2 on a double-density
	 * screen); DebugFlags.retinaOverride forces 2 or 1.
	 */
	public static void update(Window window) {
		double s = 1.0;
		// A set override wins over the screen; null means the window's screen decides.
		if (DebugFlags.retinaOverride != null) {
			s = DebugFlags.retinaOverride.booleanValue() ? 2.0 : 1.0;
		} else if (window != null) {
			GraphicsConfiguration gc = window.getGraphicsConfiguration();
			if (gc != null) {
				// The X scale of the screen's default transform; a null window or configuration
				// records 1.
				s = gc.getDefaultTransform().getScaleX();
			}
		}
		synchronized (windowScales) {
			windowScales.put(window, s);
		}
	}

	/** The device scale recorded for the window by {@link #update(Window)}. */
	public static double getScale(Window window) {
		synchronized (windowScales) {
			// update takes this lock again. Java monitors are reentrant, so the check, the store
			// and the get happen as one step.
			if (!windowScales.containsKey(window)) {
				update(window);
			}
			return windowScales.get(window);
		}
	}

	/** The major version of the running Java (8 for "1.8", 17 for "17"). */
	public static int getJavaVersion() {
		String v = System.getProperty("java.specification.version", "1.8"); //$NON-NLS-1$ //$NON-NLS-2$
		// Before 9 the property reads "1.8"; from 9 on it reads "9", "17".
		if (v.startsWith("1.")) { //$NON-NLS-1$
			v = v.substring(2);
		}
		int end = 0;
		while (end < v.length() && Character.isDigit(v.charAt(end))) {
			end++;
		}
		// Only the leading digits count, so "17.0" gives 17 and "9-ea" gives 9; no digits at all
		// gives 8.
		return end == 0 ? 8 : Integer.parseInt(v.substring(0, end));
	}

	/** Whether label bundles load through the JVM's own control (property solvalio.defaultBundleControl). */
	public static boolean useDefaultBundleControl() {
		return Boolean.getBoolean("solvalio.defaultBundleControl"); //$NON-NLS-1$
	}

	/** Whether the system property is "true" (case ignored). */
	public static boolean isEnabled(String property) {
		// True only for "true" in any case; a missing property is false.
		return Boolean.getBoolean(property);
	}

	/** Whether the system property is given at all, whatever its value. */
	public static boolean isPropertySet(String property) {
		return System.getProperty(property) != null;
	}

	/** A switch that is on unless its property says "false". */
	private static boolean isOnByDefault(String property) {
		// Only "false" in any case turns the switch off; a missing or other value leaves it on.
		return !"false".equalsIgnoreCase(System.getProperty(property)); //$NON-NLS-1$
	}

	public static boolean isMac() {
		return System.getProperty("os.name", "").toLowerCase().startsWith("mac"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	/** The studio application form of the evaluation watermark (property solvalio.studio). */
	public static boolean isPdfStudio() {
		return Boolean.getBoolean("solvalio.studio"); //$NON-NLS-1$
	}

	/** Whether the evaluation watermark is framed as marked content; it is in the studio form. */
	public static boolean isTaggedWatermark() {
		return isPdfStudio();
	}

	/** Whether page views paint in tiles (property solvalio.tiledRendering). */
	public static boolean isTiledRendering() {
		return Boolean.getBoolean("solvalio.tiledRendering"); //$NON-NLS-1$
	}

	public static boolean isTilingEnabled() {
		return isTiledRendering();
	}

	/** Whether search highlights are painted on page tiles (on unless solvalio.highlights=false). */
	public static boolean highlightsEnabled() {
		return isOnByDefault("solvalio.highlights"); //$NON-NLS-1$
	}

	/** Whether read-only annotations are kept from editing (on unless solvalio.enforceReadOnly=false). */
	public static boolean isReadOnlyEnforced() {
		return isOnByDefault("solvalio.enforceReadOnly"); //$NON-NLS-1$
	}

	/** Whether the content-editing tools are offered (on unless solvalio.contentEditing=false). */
	public static boolean isContentEditingEnabled() {
		return isOnByDefault("solvalio.contentEditing"); //$NON-NLS-1$
	}

	/** Whether any external drag is accepted without checking its files (property solvalio.acceptAllDrops). */
	public static boolean isExternalDropAllowed() {
		return Boolean.getBoolean("solvalio.acceptAllDrops"); //$NON-NLS-1$
	}

	/**
	 * Whether search results are highlighted only when a search finishes, not when the search
	 * dialog opens (property solvalio.search.deferHighlights).
	 */
	public static boolean isActive() {
		return Boolean.getBoolean("solvalio.search.deferHighlights"); //$NON-NLS-1$
	}

	/** Whether network access is refused (property solvalio.noNetwork). */
	public static boolean isNetworkDisabled() {
		return Boolean.getBoolean("solvalio.noNetwork"); //$NON-NLS-1$
	}

	/** Whether temporary files go in the working directory rather than beside their target (property solvalio.tempInUserDir). */
	public static boolean useUserDirForTemp() {
		return Boolean.getBoolean("solvalio.tempInUserDir"); //$NON-NLS-1$
	}

	/** Whether the product runs licensed. No key is accepted, so never. */
	public static boolean isLicensed() {
		return false;
	}

	/** The product level of the accepted key; no key is accepted, so 0. */
	public static int getProductLevel() {
		return 0;
	}

	public static String getUserName() {
		return System.getProperty("user.name", ""); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/** The author name given to new annotations: the system user name. */
	public static String getDefaultAuthorName() {
		return getUserName();
	}

	/**
	 * A file name made from a name stored in a document: the part after the last path separator,
	 * with characters that file systems refuse replaced by '_'.
	 */
	public static String toFileName(String name) {
		if (name == null) {
			return ""; //$NON-NLS-1$
		}
		// With no separator lastIndexOf gives -1 and the whole name is kept; "a/b\c.pdf" gives
		// "c.pdf". A null name gives "".
		name = name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
		// Replaces : * ? " < > | and the control characters 0x00-0x1f, then trims the surrounding
		// spaces.
		return name.replaceAll("[:*?\"<>|\\x00-\\x1f]", "_").trim(); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/** Opens the URL in the system browser; characters a URI does not allow are quoted. */
	public static void openUrl(String surl) throws IOException {
		// This check comes first so that a platform without a browser gives IOException instead of
		// UnsupportedOperationException from browse.
		if (!Desktop.isDesktopSupported() || !Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
			throw new IOException("No browser can be started on this system: " + surl); //$NON-NLS-1$
		}
		// A string that is not a URL fails here with MalformedURLException, which is an
		// IOException.
		URL url = new URL(surl);
		try {
			URI uri;
			try {
				// toURI fails on characters such as spaces; the multi-argument URI constructor
				// quotes them instead.
				uri = url.toURI();
			} catch (URISyntaxException e) {
				uri = new URI(url.getProtocol(), url.getUserInfo(), url.getHost(), url.getPort(), url.getPath(),
						url.getQuery(), url.getRef());
			}
			Desktop.getDesktop().browse(uri);
		} catch (URISyntaxException e) {
			// A URI that still cannot be built is turned into IOException, the one checked
			// exception callers handle.
			throw new IOException(e.getMessage(), e);
		}
	}

	public static void openURL(String surl, Component parent) throws IOException {
		openUrl(surl);
	}

	public static void browse(String surl) throws IOException {
		openUrl(surl);
	}

	public static void openBrowser(String surl) throws IOException {
		openUrl(surl);
	}

	/** Opens the file in the application the system associates with it. */
	public static void openFile(File file, Component parent) throws IOException {
		// Checked first for the same reason as in openUrl: IOException instead of
		// UnsupportedOperationException.
		if (!Desktop.isDesktopSupported() || !Desktop.getDesktop().isSupported(Desktop.Action.OPEN)) {
			throw new IOException("No application can be started on this system for " + file.getPath()); //$NON-NLS-1$
		}
		Desktop.getDesktop().open(file);
	}

	/**
	 * Installs on a text editor a popup menu of the edit actions (cut, copy, paste, select all),
	 * shown on the popup trigger when <code>popup</code> is set; {@link #isInstalled} then tells
	 * the editor's owner not to show its own. The other two switches (shortcut keys, checking as
	 * one types) need a spelling dictionary, which the toolkit does not ship, so they add nothing.
	 */
	public static void install(JTextComponent text, boolean popup, boolean shortcutKeys, boolean checkWhileTyping) {
		// With popup false nothing is installed; the client property makes repeated calls add no
		// second menu.
		if (!popup || Boolean.TRUE.equals(text.getClientProperty(POPUP_INSTALLED))) {
			return;
		}
		JPopupMenu menu = new JPopupMenu();
		menu.add(editAction(text, "Cut", DefaultEditorKit.cutAction)); //$NON-NLS-1$
		menu.add(editAction(text, "Copy", DefaultEditorKit.copyAction)); //$NON-NLS-1$
		menu.add(editAction(text, "Paste", DefaultEditorKit.pasteAction)); //$NON-NLS-1$
		menu.addSeparator();
		menu.add(editAction(text, "Select All", DefaultEditorKit.selectAllAction)); //$NON-NLS-1$
		text.setComponentPopupMenu(menu);
		text.putClientProperty(POPUP_INSTALLED, Boolean.TRUE);
	}

	public static void configureComponent(JTextComponent text, boolean popup, boolean shortcutKeys, boolean checkWhileTyping) {
		install(text, popup, shortcutKeys, checkWhileTyping);
	}

	public static void applyScaling(JTextComponent text, boolean popup, boolean shortcutKeys, boolean checkWhileTyping) {
		install(text, popup, shortcutKeys, checkWhileTyping);
	}

	/** Whether {@link #install} gave the text component its popup menu. */
	public static boolean isInstalled(JTextComponent text) {
		return Boolean.TRUE.equals(text.getClientProperty(POPUP_INSTALLED));
	}

	public static boolean isLocked(JTextComponent text) {
		return isInstalled(text);
	}

	public static boolean isPopupBlocked(JTextComponent text) {
		return isInstalled(text);
	}

	/** An action that runs the text component's own edit action under the given name. */
	private static Action editAction(final JTextComponent text, String name, final String key) {
		return new AbstractAction(name) {
			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(java.awt.event.ActionEvent e) {
				// The action is looked up at each click, so the component's current action map is
				// used; a missing action does nothing.
				Action a = text.getActionMap().get(key);
				if (a != null) {
					// The text component is the event source, since a TextAction finds its target
					// through the source.
					a.actionPerformed(new java.awt.event.ActionEvent(text, e.getID(), key));
				}
			}
		};
	}
}
