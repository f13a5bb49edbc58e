/*
 * Loads every application image once, at class initialization, into shared public ImageIcon
 * constants that the rest of the UI reuses. Each path is a base folder plus an optional size
 * subfolder and a file name. Each image is read through Toolkit.getImage(String), which resolves
 * the relative path against the file system and the process's working directory, not the
 * classpath. Touching any one constant loads all of them.
 */
package com.galleto.timesuite.icons;

import java.awt.Toolkit;

import javax.swing.ImageIcon;

public class IconResources {

	/**
	 * Relative path: the "image/" folder must exist under the working directory at run time, or
	 * each icon fails to load.
	 */
	private static final String DIR = "image/";
	/**
	 * The size folders are compile-time constant strings, so DIR_16 + "add.png" becomes
	 * "image/16/add.png" and is ready before any icon field below is initialized.
	 */
	private static final String DIR_16 = DIR + "16/";
	private static final String DIR_24 = DIR + "24/";
	private static final String DIR_64 = DIR + "64/";
	private static final String DIR_128 = DIR + "128/";
	private static final String DIR_512 = DIR + "512/";
	
	/**
	 * Full-size logos and backgrounds sit directly under DIR. Building an ImageIcon from a Toolkit
	 * image waits for the image to load. A missing file raises no exception; it leaves only an
	 * error load status and a reported icon size of -1.
	 */
	public static final ImageIcon CONNECT_MAX_LOGO = new ImageIcon(Toolkit.getDefaultToolkit().getImage(IconResources.DIR + "connect_max_logo.png"));
	public static final ImageIcon QB_LOGO = new ImageIcon(Toolkit.getDefaultToolkit().getImage(IconResources.DIR + "qb_logo.png"));
	public static final ImageIcon WORKMAX_ABSTRACT_BACKGROUND = new ImageIcon(Toolkit.getDefaultToolkit().getImage(IconResources.DIR + "WorkMax_Abstract_Background.png"));
	public static final ImageIcon CONNECT_MAX_300 = new ImageIcon(Toolkit.getDefaultToolkit().getImage(IconResources.DIR + "Connect_Max_300.png"));
	public static final ImageIcon LOADING = new ImageIcon(Toolkit.getDefaultToolkit().getImage(IconResources.DIR + "loading.gif"));

	
	/**
	 * Icons from the 16 folder. Each constant is a single shared instance, so a caller that
	 * changes one, for example with setImage, changes it for every component that shows it.
	 */
	public static final ImageIcon ADD_16 = new ImageIcon(Toolkit.getDefaultToolkit().getImage(IconResources.DIR_16 + "add.png"));
	public static final ImageIcon ARROW_DOWN_16 = new ImageIcon(Toolkit.getDefaultToolkit().getImage(IconResources.DIR_16 + "arrow_down.png"));
	public static final ImageIcon ARROW_LEFT_16 = new ImageIcon(Toolkit.getDefaultToolkit().getImage(IconResources.DIR_16 + "arrow_left.png"));
	public static final ImageIcon ARROW_RIGHT_16 = new ImageIcon(Toolkit.getDefaultToolkit().getImage(IconResources.DIR_16 + "arrow_right.png"));
	public static final ImageIcon ARROW_UP_16 = new ImageIcon(Toolkit.getDefaultToolkit().getImage(IconResources.DIR_16 + "arrow_up.png"));
	public static final ImageIcon CALENDAR_16 = new ImageIcon(Toolkit.getDefaultToolkit().getImage(IconResources.DIR_16 + "calendar.png"));
	public static final ImageIcon CHECK_16 = new ImageIcon(Toolkit.getDefaultToolkit().getImage(IconResources.DIR_16 + "check.png"));
	public static final ImageIcon DATA_16 = new ImageIcon(Toolkit.getDefaultToolkit().getImage(IconResources.DIR_16 + "data.png"));
	public static final ImageIcon DELETE_16 = new ImageIcon(Toolkit.getDefaultToolkit().getImage(IconResources.DIR_16 + "delete.png"));
	public static final ImageIcon EDIT2_16 = new ImageIcon(Toolkit.getDefaultToolkit().getImage(IconResources.DIR_16 + "edit2.png"));
	public static final ImageIcon ERROR2_16 = new ImageIcon(Toolkit.getDefaultToolkit().getImage(IconResources.DIR_16 + "error2.png"));
	public static final ImageIcon EXIT_16 = new ImageIcon(Toolkit.getDefaultToolkit().getImage(IconResources.DIR_16 + "exit.png"));
	public static final ImageIcon EXPORT_16 = new ImageIcon(Toolkit.getDefaultToolkit().getImage(IconResources.DIR_16 + "export.png"));
	public static final ImageIcon FOLDER_16 = new ImageIcon(Toolkit.getDefaultToolkit().getImage(IconResources.DIR_16 + "folder.png"));
	public static final ImageIcon GEAR_16 = new ImageIcon(Toolkit.getDefaultToolkit().getImage(IconResources.DIR_16 + "gear.png"));
	public static final ImageIcon HELP_16 = new ImageIcon(Toolkit.getDefaultToolkit().getImage(IconResources.DIR_16 + "help.png"));
	public static final ImageIcon IMPORT_16 = new ImageIcon(Toolkit.getDefaultToolkit().getImage(IconResources.DIR_16 + "import.png"));
	public static final ImageIcon INFO_16 = new ImageIcon(Toolkit.getDefaultToolkit().getImage(IconResources.DIR_16 + "info.png"));
	public static final ImageIcon LINK_16 = new ImageIcon(Toolkit.getDefaultToolkit().getImage(IconResources.DIR_16 + "link.png"));
	public static final ImageIcon QB_BUTTON_16 = new ImageIcon(Toolkit.getDefaultToolkit().getImage(IconResources.DIR_16 + "qb_button.png"));
	public static final ImageIcon SAVE_16 = new ImageIcon(Toolkit.getDefaultToolkit().getImage(IconResources.DIR_16 + "save.png"));
	public static final ImageIcon VIEW_16 = new ImageIcon(Toolkit.getDefaultToolkit().getImage(IconResources.DIR_16 + "view.png"));
	public static final ImageIcon WARNING_16 = new ImageIcon(Toolkit.getDefaultToolkit().getImage(IconResources.DIR_16 + "warning.png"));
	public static final ImageIcon WORK_MAX_ICON_16 = new ImageIcon(Toolkit.getDefaultToolkit().getImage(IconResources.DIR_16 + "work_max_icon.png"));
	public static final ImageIcon PAUSE_16 = new ImageIcon(Toolkit.getDefaultToolkit().getImage(IconResources.DIR_16 + "pause.png"));
	public static final ImageIcon PLAY_16 = new ImageIcon(Toolkit.getDefaultToolkit().getImage(IconResources.DIR_16 + "play.png"));
	public static final ImageIcon DOWNLOAD_16 = new ImageIcon(Toolkit.getDefaultToolkit().getImage(IconResources.DIR_16 + "download.png"));

	
	/**
	 * The 24 folder reuses file names from the 16 folder (info, link, warning, pause, play). Only
	 * the directory constant tells the two sizes apart, so pick the constant by its suffix.
	 */
	public static final ImageIcon INFO_24 = new ImageIcon(Toolkit.getDefaultToolkit().getImage(IconResources.DIR_24 + "info.png"));
	public static final ImageIcon LINK_24 = new ImageIcon(Toolkit.getDefaultToolkit().getImage(IconResources.DIR_24 + "link.png"));
	public static final ImageIcon WARNING_24 = new ImageIcon(Toolkit.getDefaultToolkit().getImage(IconResources.DIR_24 + "warning.png"));
	public static final ImageIcon PAUSE_24 = new ImageIcon(Toolkit.getDefaultToolkit().getImage(IconResources.DIR_24 + "pause.png"));
	public static final ImageIcon PLAY_24 = new ImageIcon(Toolkit.getDefaultToolkit().getImage(IconResources.DIR_24 + "play.png"));

	/**
	 * The only image taken from the 512 folder; it shares its file name with WORK_MAX_ICON_16.
	 */
	public static final ImageIcon WORK_MAX_ICON_512 = new ImageIcon(Toolkit.getDefaultToolkit().getImage(IconResources.DIR_512 + "work_max_icon.png"));
	
}
