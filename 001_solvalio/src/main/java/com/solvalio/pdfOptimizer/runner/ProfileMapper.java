/*
 * Converts optimization settings to and from a SettingsNode profile. toProfile writes a "true"
 * entry only for options that are enabled, and fromProfile sets every one of the same options from
 * the node. A disabled option therefore round-trips as an absent entry that reads back as false.
 * The private key constants are the only link between the two methods: each of the 22 option keys
 * is used once in each method.
 */
package com.solvalio.pdfOptimizer.runner;

import com.solvalio.pdfOptimizer.OptSettings;
import com.solvalio.settings.SettingsNode;

public class ProfileMapper {

	/**
	 * Public keys that neither method in this class uses.
	 */
	public static final String profilesKey = "OptimizeProfiles"; //$NON-NLS-1$
	public static final String profileNameKey = "ProfileName"; //$NON-NLS-1$
	
	/**
	 * The name given to every node toProfile creates. fromProfile never checks the node's name, so
	 * it reads any node that holds these entries.
	 */
	private static final String sectionKey = "Optimization"; //$NON-NLS-1$
	/**
	 * These strings are the entry names stored in saved profiles. Renaming one makes profiles
	 * saved under the old name read that option as false, because the entry is then missing.
	 */
	private static final String mergeDupImagesKey = "MergeDupImages"; //$NON-NLS-1$
	private static final String mergeDupFontsKey =  "MergeDupFonts"; //$NON-NLS-1$
	private static final String discardAltImagesKey = "DiscardAltImages"; //$NON-NLS-1$
	private static final String discardThumbsKey = "DiscardThumbs"; //$NON-NLS-1$
	private static final String discardJsActionsKey = "DiscardJSActions"; //$NON-NLS-1$
	private static final String discardXmpDataKey = "DiscardXMPData"; //$NON-NLS-1$
	private static final String discardDocInfoKey = "DiscardDocInfo"; //$NON-NLS-1$
	private static final String discardBookmarksKey = "DiscardBookmarks"; //$NON-NLS-1$
	private static final String discardLinksKey = "DiscardLinks"; //$NON-NLS-1$
	private static final String discardAnnotsKey = "DiscardAnnots"; //$NON-NLS-1$
	private static final String discardFieldsKey = "DiscardFields"; //$NON-NLS-1$
	private static final String discardAttachmentsKey = "DiscardAttachments"; //$NON-NLS-1$
	/**
	 * The clear-signatures option is stored under this key in both directions, despite its
	 * "Discard" name.
	 */
	private static final String discardSignaturesKey = "DiscardSignatures"; //$NON-NLS-1$
	private static final String discardUnusedResourcesKey = "DiscardUnusedResources"; //$NON-NLS-1$
	private static final String flattenAnnotsKey = "FlattenAnnots"; //$NON-NLS-1$
	private static final String flattenFieldsKey = "FlattenFields"; //$NON-NLS-1$
	private static final String flateUncompressedStreamsKey = "FlateUncompressedStreams"; //$NON-NLS-1$
	private static final String linearizeKey = "Linearize"; //$NON-NLS-1$
	private static final String compressObjectsKey = "CompressObjectsIntoStreams";
	private static final String flattenLayersKey = "FlattenLayers"; //$NON-NLS-1$
	/**
	 * These two keys hold the discard-unused-links and discard-unused-bookmarks options.
	 */
	private static final String unusedLinksKey = "UnusedLinks"; // $NON-NLS-1$
	private static final String unusedBookmarksKey = "UnusedBookmarks"; // $NON-NLS-1$
	
	/**
	 * Converts the settings into a profile node holding a "true" entry for each enabled option.
	 */
	public static SettingsNode toProfile(OptSettings settings) {
		
		// A new node is made on each call. Options that are false write nothing, so settings with
		// every option off give a node with no entries. Example: with only linearize and
		// mergeDuplicateFonts enabled, the node holds exactly Linearize=true and
		// MergeDupFonts=true.
		SettingsNode profile = new SettingsNode(sectionKey);
		
		if (settings.isDiscardAltImages()){
			profile.setValue(discardAltImagesKey, "true"); //$NON-NLS-1$
		}
		if (settings.isDiscardAnnotations()){
			profile.setValue(discardAnnotsKey, "true"); //$NON-NLS-1$
		}
		if (settings.isDiscardBookmarks()){
			profile.setValue(discardBookmarksKey, "true"); //$NON-NLS-1$
		}
		if (settings.isDiscardDocumentInfo()){
			profile.setValue(discardDocInfoKey, "true"); //$NON-NLS-1$
		}
		if (settings.isDiscardFileAttachments()){
			profile.setValue(discardAttachmentsKey, "true"); //$NON-NLS-1$
		}
		if (settings.isDiscardFormFields()){
			profile.setValue(discardFieldsKey, "true"); //$NON-NLS-1$
		}
		if (settings.isDiscardJSActions()){
			profile.setValue(discardJsActionsKey, "true"); //$NON-NLS-1$
		}
		if (settings.isDiscardLinks()){
			profile.setValue(discardLinksKey, "true"); //$NON-NLS-1$
		}
		if (settings.isDiscardPageThumbnails()){
			profile.setValue(discardThumbsKey, "true"); //$NON-NLS-1$
		}
		if (settings.isDiscardXMPData()){
			profile.setValue(discardXmpDataKey, "true"); //$NON-NLS-1$
		}
		if (settings.isFlateUncompressedStreams()){
			profile.setValue(flateUncompressedStreamsKey, "true"); //$NON-NLS-1$
		}
		if (settings.isFlattenAnnotations()){
			profile.setValue(flattenAnnotsKey, "true"); //$NON-NLS-1$
		}
		if (settings.isFlattenFormFields()){
			profile.setValue(flattenFieldsKey, "true"); //$NON-NLS-1$
		}
		if (settings.isMergeDuplicateFonts()){
			profile.setValue(mergeDupFontsKey, "true"); //$NON-NLS-1$
		}
		if (settings.isMergeDuplicateImages()){
			profile.setValue(mergeDupImagesKey, "true"); //$NON-NLS-1$
		}
		if (settings.isClearSignatures()){
			profile.setValue(discardSignaturesKey, "true"); //$NON-NLS-1$
		}
		if (settings.isDiscardUnusedResources()){
			profile.setValue(discardUnusedResourcesKey, "true"); //$NON-NLS-1$
		}
		if (settings.isLinearize()){
			profile.setValue(linearizeKey, "true"); //$NON-NLS-1$
		}
		// The key for this option is written and read like the others, and is the only one written
		// here without a translation marker.
		if (settings.isCompressObjectsIntoStreams()) {
			profile.setValue(compressObjectsKey, "true");
		}
		if (settings.isFlattenLayers()) {
			profile.setValue(flattenLayersKey, "true"); //$NON-NLS-1$
		}

		if (settings.isDiscardUnusedBookmarks()) {
			profile.setValue(unusedBookmarksKey, "true"); //$NON-NLS-1$
		}

		if (settings.isDiscardUnusedLinks()) {
			profile.setValue(unusedLinksKey, "true"); //$NON-NLS-1$
		}
		
		return profile;
	}


	/**
	 * Creates settings from the entries of a profile node; missing entries read as false.
	 */
	public static OptSettings fromProfile(SettingsNode profile){

		// Starts from a fresh OptSettings. Each of the 22 options below is then set from the node,
		// so none of them keeps a constructor default.
		OptSettings settings = new OptSettings();
		
		// The "true" string passed here is the value toProfile writes. Reading the example node
		// from toProfile gives back settings where only linearize and mergeDuplicateFonts are
		// true.
		settings.setDiscardAltImages(profile.getBoolean(discardAltImagesKey, "true", "false", false)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		settings.setDiscardAnnotations(profile.getBoolean(discardAnnotsKey, "true", "false", false)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		settings.setDiscardBookmarks(profile.getBoolean(discardBookmarksKey, "true", "false", false)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		settings.setDiscardDocumentInfo(profile.getBoolean(discardDocInfoKey, "true", "false", false)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		settings.setDiscardFileAttachments(profile.getBoolean(discardAttachmentsKey, "true", "false", false)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		settings.setDiscardFormFields(profile.getBoolean(discardFieldsKey, "true", "false", false)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		settings.setDiscardJSActions(profile.getBoolean(discardJsActionsKey, "true", "false", false)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		settings.setDiscardLinks(profile.getBoolean(discardLinksKey, "true", "false", false)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		settings.setDiscardPageThumbnails(profile.getBoolean(discardThumbsKey, "true", "false", false)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		settings.setDiscardXMPData(profile.getBoolean(discardXmpDataKey, "true", "false", false)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		settings.setDiscardUnusedResources(profile.getBoolean(discardUnusedResourcesKey, "true", "false", false)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		// clearSignatures is read from discardSignaturesKey, which is the same key toProfile uses
		// for it.
		settings.setClearSignatures(profile.getBoolean(discardSignaturesKey, "true", "false", false)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

		// These two options read unusedBookmarksKey and unusedLinksKey, the keys toProfile writes
		// them under.
		settings.setDiscardUnusedBookmarks(profile.getBoolean(unusedBookmarksKey, "true", "false", false)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		settings.setDiscardUnusedLinks(profile.getBoolean(unusedLinksKey, "true", "false", false)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

		settings.setFlateUncompressedStreams(profile.getBoolean(flateUncompressedStreamsKey, "true", "false", false)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		settings.setFlattenAnnotations(profile.getBoolean(flattenAnnotsKey, "true", "false", false)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		settings.setFlattenFormFields(profile.getBoolean(flattenFieldsKey, "true", "false", false)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

		settings.setFlattenLayers(profile.getBoolean(flattenLayersKey, "true", "false", false)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		
		settings.setMergeDuplicateFonts(profile.getBoolean(mergeDupFontsKey, "true", "false", false)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		settings.setMergeDuplicateImages(profile.getBoolean(mergeDupImagesKey, "true", "false", false)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		settings.setLinearize(profile.getBoolean(linearizeKey, "true", "false", false)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		// The order of these reads does not affect the result, because each one sets a separate
		// option from its own key.
		settings.setCompressObjectsIntoStreams(profile.getBoolean(compressObjectsKey, "true", "false", false)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		
		return settings;
	}
	
	
}
