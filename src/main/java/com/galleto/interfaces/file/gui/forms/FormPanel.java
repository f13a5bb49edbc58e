/*
 * Renders one form submission as a read-only vertical list of question labels, each followed by a
 * component showing its answer. The constructor walks the field list in order, finds the matching
 * answer for each field and appends a label row and a component row through a single shared
 * GridBagConstraints whose gridy advances after each add. Images, signatures, GPS maps and
 * audio/video players load on background threads behind a loading icon. Each media player created
 * is recorded so that destroy() can stop all of them when the panel is discarded.
 */
package com.galleto.interfaces.file.gui.forms;

import com.galleto.images.ImageResources;
import com.galleto.interfaces.Utils;
import com.galleto.interfaces.file.datamanager.MediaStore;
import com.galleto.interfaces.file.dto.AnswerData;
import com.galleto.interfaces.file.dto.EmbeddedImage;
import com.galleto.interfaces.file.dto.Field;
import com.galleto.interfaces.file.dto.FormSubmission;
import com.galleto.interfaces.file.dto.FormTable;
import com.galleto.interfaces.file.dto.GPS;
import com.galleto.interfaces.file.dto.Media;
import com.galleto.interfaces.file.dto.Signature;
import com.galleto.interfaces.file.dto.TableColumn;
import com.galleto.timesuite.utils.TimeSuiteUtils;
import com.jidesoft.swing.FolderChooser;
import com.jidesoft.swing.JideButton;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import javafx.application.Platform;
import javafx.embed.swing.JFXPanel;
import javafx.scene.Scene;
import javafx.scene.layout.StackPane;
import javafx.scene.media.MediaPlayer;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class FormPanel extends JPanel {
	private FormSubmission formSubmission;
	private GridBagConstraints constraints;
	/**
	 * Question labels are bold and have no bottom inset, while answer components get a 10 px
	 * bottom inset, so the gap falls between items rather than between a question and its answer.
	 */
	private static Font labelFont = new Font("Tahoma", Font.BOLD, 12);
	private static Insets labelInsets = new Insets(0, 0, 0, 0);
	private static Insets componentInsets = new Insets(0, 0, 10, 0);
	private MediaControl mediaControl;
	/**
	 * Players are added from worker threads and iterated in destroy(), so every access is
	 * synchronized on this list.
	 */
	private final ArrayList<MediaControl> mediaControlList = new ArrayList<MediaControl>();
	/**
	 * Static, so media URLs resolved by any panel are reused by all later panels, keyed by media
	 * UUID.
	 */
	private static HashMap<String, URL> mediaUrlMap = new HashMap<String, URL>();
	private ArrayList<Field> fieldList;
	private static final int MEDIA_WIDTH = 500;
	private static final int MEDIA_HEIGHT = 375;
	private static final ImageIcon LOADING_IMAGE_ICON = new ImageIcon(ImageResources.loading);
	
	static {
		// Keeps the JavaFX runtime alive after its last window closes, so later JFXPanels can
		// still be created for players.
		Platform.setImplicitExit(false);
	}

	public FormPanel(FormSubmission formSubmission, ArrayList<Field> fieldList) {
		this.fieldList = fieldList;
		this.formSubmission = formSubmission;
		// Shared by every row added to this panel: column 0, full horizontal fill, and gridy
		// starting at 0 and growing by one per added label or component.
		constraints = new GridBagConstraints();
		constraints.anchor = GridBagConstraints.WEST;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.gridheight = 1;
		constraints.gridwidth = 1;
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.weightx = 1;
		constraints.weighty = 1;
		setBorder(BorderFactory.createEtchedBorder());
		setBackground(new Color(255, 255, 255));
		setLayout(new GridBagLayout());

		// Must run after the constraints and layout are set, because each added row relies on
		// them.
		buildForm();
	}

	/**
	 * A null field list gives an empty panel, and fields with no matching answer add no rows; rows
	 * appear in field-list order.
	 */
	private void buildForm() {
		if (fieldList != null) {
			for (Field field : fieldList) {
				AnswerData formItem = getFormItem(field);
				if (formItem != null) {
					addFormItemComponents(formItem);
				}
			}
		}
	}

	/**
	 * Returns the first answer whose control id or form-definition id equals the field id, or null
	 * if none matches; if several match, only the first is shown.
	 */
	private AnswerData getFormItem(Field field) {
		ArrayList<AnswerData> formItems = formSubmission.getAnswerDataList();
		for (AnswerData formItem : formItems) {
			if (formItem.getControlId().equals(field.getId()) || formItem.getFormDefinitionId().equals(field.getId())) {
				return formItem;
			}
		}
		return null;
	}

	/**
	 * Either argument may be null to skip that row; each non-null one takes its own grid row, so
	 * call order fixes the vertical order.
	 */
	private void addFormItemComponent(String label, JComponent component) {
		if (label != null) {
			constraints.insets = labelInsets;
			add(createItemLabel(label), constraints);
			constraints.gridy++;
		}

		if (component != null) {
			constraints.gridheight = 1;
			constraints.insets = componentInsets;
			add(component, constraints);
			constraints.gridy++;
		}
	}

	private void addFormItemComponents(AnswerData formItem) {
		if (formItem != null) {
			addFormItemComponent(formItem.getQuestion(), createItemComponent(formItem));
		}

	}

	/**
	 * Starts with an empty label, so a null item or a type with no case still yields a component
	 * and the question is shown with a blank answer.
	 */
	private JComponent createItemComponent(AnswerData formItem) {
		JComponent component = new JLabel("");
		if (formItem != null) {
			switch (formItem.getType()) {
			case CHECK_BOX:
				component = createCheckBoxComponent(formItem);
				break;
			case DATE_TIME:
				component = createDateComponent(formItem);
				break;
			case EMBEDDED_IMAGE:
				component = createEmbeddedMediaComponent(formItem);
				break;
			case FILE:
				component = createFileComponent(formItem);
				break;
			case RADIO:
				component = createRadioComponent(formItem);
				break;
			case SELECT:
				component = createSelectComponent(formItem);
				break;
			case SIGNATURE:
				component = createSignatureComponent(formItem);
				break;
			case TABLE:
				component = createTableComponent(formItem);
				break;
			case TEXT:
				component = createTextComponent(formItem);
				break;
			case TEXT_AREA:
				component = createTextAreaComponent(formItem);
				break;
			case GPS:
				component = createGpsComponent(formItem);
				break;
			}
		}
		return component;
	}

	/**
	 * Wrapping in html tags makes a JLabel render the text as HTML, which lets long text wrap
	 * across lines.
	 */
	private String wrapHtml(String text) {
		return new StringBuilder("<html>").append(text).append("</html>").toString();
	}

	private JLabel createItemLabel(String text) {
		JLabel label = new JLabel(wrapHtml(text));
		label.setFont(labelFont);
		return label;
	}

	/**
	 * Only the first answer is shown, cast to String; a missing, empty or all-whitespace answer
	 * leaves the label blank.
	 */
	private JLabel createTextComponent(AnswerData formItem) {
		JLabel label = new JLabel();
		final ArrayList<Object> answerList = formItem.getAnswer();
		if (answerList != null && answerList.size() > 0) {
			String answer = (String) answerList.get(0);
			if (answer != null && !answer.trim().isEmpty()) {
				label.setText(wrapHtml(answer));
			}
		}
		return label;
	}

	private JLabel createSelectComponent(AnswerData formItem) {
		return createTextComponent(formItem);
	}

	private JLabel createRadioComponent(AnswerData formItem) {
		return createTextComponent(formItem);
	}

	/**
	 * Joins every answer with ", " and cuts the trailing separator, e.g. ["Red","Blue"] builds
	 * "Red, Blue, " and becomes "Red, Blue"; an empty list gives "" and a blank label. The text is
	 * not wrapped in HTML.
	 */
	private JLabel createCheckBoxComponent(AnswerData formItem) {
		JLabel label = new JLabel();
		ArrayList<Object> answerList = formItem.getAnswer();
		if (answerList != null) {
			StringBuilder answerBuilder = new StringBuilder();
			for (int i = 0; i < answerList.size(); i++) {
				answerBuilder.append(answerList.get(i).toString()).append(", ");
			}
			String answer = answerBuilder.toString();
			if (answer.length() >= 2) {
				answer = answer.substring(0, answer.length() - 2);
			}
			if (!answer.trim().isEmpty()) {
				label.setText(answer);
			}
		}
		return label;
	}

	private JLabel createTextAreaComponent(AnswerData formItem) {
		return createTextComponent(formItem);
	}

	/**
	 * The label shows the loading icon at once and is returned before the image exists; the worker
	 * thread then replaces the icon with the signature scaled to fit 500 by 375, or clears it if
	 * no image comes back.
	 */
	private JLabel createSignatureComponent(AnswerData formItem) {
		final JLabel label = new JLabel();
		if (formItem != null) {
			final ArrayList<Object> answerList = formItem.getAnswer();
			if (answerList != null && answerList.size() > 0) {
				label.setIcon(LOADING_IMAGE_ICON);
				Thread thread = new Thread(new Runnable() {
					@Override 
					public void run() {
						Signature signature = (Signature) answerList.get(0);
						Media media = signature.getSignatureMedia();
						BufferedImage image = MediaStore.getInstance().getAsScaledImage(media, MEDIA_WIDTH, MEDIA_HEIGHT);
						if (image != null) {
							label.setIcon(new ImageIcon(image));
						} else {
							label.setIcon(null);
						}
					}
				});
				thread.start();
			}
		}
		return label;
	}

	private JLabel createDateComponent(AnswerData formItem) {
		JLabel label = new JLabel();
		if (formItem != null) {
			ArrayList<Object> answerList = formItem.getAnswer();
			if (answerList != null && answerList.size() > 0) {
				// The first answer is expected to be a DateTime and is shown via its toString().
				FormSubmission.DateTime dateTime = (FormSubmission.DateTime) answerList.get(0);
				if (dateTime != null) {
					label.setText(dateTime.toString());
				}
			}
		}
		return label;
	}

	@SuppressWarnings("unchecked")
	private JLabel createTableComponent(AnswerData formItem) {
		JLabel label = new JLabel();
		label.setVerticalAlignment(SwingConstants.TOP);
		if (formItem != null) {
			ArrayList<Object> answerList = formItem.getAnswer();
			if (answerList != null && answerList.size() > 0) {
				FormTable formTable = (FormTable) answerList.get(0);
				final String TABLE = "<table style='border: 1px #dbdbdb solid; background-color: #dbdbdb;' width='100%' cellspacing='1' cellpadding='2'>";
				final String TD = "<td valign:top style='background-color: white;'>";
				StringBuilder html = new StringBuilder();
				html.append("<html>");
				html.append(TABLE);
				html.append("<tr>");
				for (TableColumn column : formTable.getColumnList()) {
					html.append(TD).append("<b>").append(column.getName()).append("</b>").append("</td>");
				}
				html.append("</tr>");
				for (ArrayList<String> row : formTable.getRowList()) {
					html.append("<tr>");
					for (String cell : row) {
						html.append(TD).append(cell).append("</td>");
					}
					html.append("</tr>");
				}
				html.append("</table>");
				html.append("</html>");
				label.setText(html.toString());
			}
		}
		return label;
	}

	/**
	 * Each media item gets a caption row built from title and notes, then a row chosen by type: a
	 * scaled image, an audio or video player, or a download link. Items of any other type with a
	 * blank file extension get only the caption.
	 */
	private JPanel createFileComponent(AnswerData formItem) {
		JPanel filePanel = new JPanel(new GridBagLayout());
		
		filePanel.setBackground(new Color(255, 255, 255));
		// A local set of constraints, separate from the panel-wide field, so rows inside this
		// sub-panel are counted from 0.
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.NONE;
		constraints.gridheight = 1;
		constraints.gridwidth = 1;
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.weightx = 1;
		constraints.weighty = 1;
		
		if (formItem != null) {
			ArrayList<Object> answerList = formItem.getAnswer();
			if (answerList != null && answerList.size() > 0) {
				@SuppressWarnings("unchecked")
				ArrayList<Media> mediaList = (ArrayList<Media>) answerList.get(0);
				for (final Media media : mediaList) {
					// Caption is "title - notes" when both are non-blank, just one of them
					// otherwise, or empty.
					StringBuilder description = new StringBuilder();
					if (media.getTitle() != null && !media.getTitle().trim().isEmpty()) {
						description.append(media.getTitle());
					}
					if (media.getNotes() != null && !media.getNotes().trim().isEmpty()) {
						if (description.length() > 0) {
							description.append(" - ");
						}
						description.append(media.getNotes());
					}
					
					JLabel mediaLabel = new JLabel(wrapHtml(description.toString()));
					filePanel.add(mediaLabel, constraints);
					// Moves past the caption so the image, player or link sits on the next row;
					// gridy is advanced again after it.
					constraints.gridy++;

					if (media.isImageType()) {
						final JLabel imageLabel = new JLabel();
						imageLabel.setIcon(LOADING_IMAGE_ICON);
						filePanel.add(imageLabel, constraints);
						Thread thread = new Thread(new Runnable() {
							@Override 
							public void run() {
								BufferedImage image = MediaStore.getInstance().getAsScaledImage(media, MEDIA_WIDTH, MEDIA_HEIGHT);
								if (image != null) {
									imageLabel.setIcon(new ImageIcon(image));
								} else {
									imageLabel.setIcon(null);
								}
							}
						});
						thread.start();
					} else if (media.isVideoType() || media.isAudioType()) {
						final JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
						final JLabel loadingLabel = new JLabel();
						loadingLabel.setIcon(LOADING_IMAGE_ICON);
						panel.add(loadingLabel);
						
						panel.setBackground(new Color(255, 255, 255));
						filePanel.add(panel, constraints);
						// Building the JFXPanel and resolving the URL run off the Swing thread;
						// only the swap from loading icon to player is posted back to the Swing
						// thread with invokeLater.
						Thread thread = new Thread(new Runnable() {
							@Override 
							public void run() {
								final JFXPanel videoPanel = createMediaComponent(media);
								SwingUtilities.invokeLater(new Runnable() {
									@Override
									public void run() {
										panel.remove(loadingLabel);
										panel.add(videoPanel);
										panel.revalidate();
									}
								});
							}
						});
						thread.start();
					} else {
						final String fileExtension = media.getFileExtension();
						if (fileExtension != null && !fileExtension.trim().isEmpty()) {
							// The button text uses the title when it is non-blank, otherwise the
							// file name.
							JideButton downloadButton = new JideButton(Utils.concat("Download File ", 
									(media.getTitle() != null && !media.getTitle().trim().isEmpty() ? media.getTitle() : media.getFileName())));
							downloadButton.setButtonStyle(JideButton.HYPERLINK_STYLE);
							downloadButton.setAlwaysShowHyperlink(true);
							downloadButton.setForegroundOfState(2, TimeSuiteUtils.WM_GREEN);
							downloadButton.setMargin(new Insets(0, 0, 0, 0));
							filePanel.add(downloadButton, constraints);
							downloadButton.addActionListener(new ActionListener() {
								@Override
								public void actionPerformed(ActionEvent e) {
									// Opens in the user's home directory; only an approved choice
									// starts the download into the selected folder.
									FolderChooser folderChooser = new FolderChooser(System.getProperty("user.home"));
									folderChooser.setRecentListVisible(false);
									folderChooser.setPreferredSize(new Dimension(400, 300));
									int option = folderChooser.showSaveDialog(FormPanel.this);
									if (option == JFileChooser.APPROVE_OPTION) {
										MediaStore.getInstance().download(media, folderChooser.getSelectedFile().getAbsolutePath(), false);
									}
								} 
							});
						}
					}
					constraints.gridy++;
				}
			}
		}

		return filePanel;
	}

	/**
	 * The first answer is a GPS value; a map image for it is fetched on a worker thread and
	 * replaces the loading icon, or the icon is cleared when no image is returned.
	 */
	private JLabel createGpsComponent(AnswerData formItem) {
		final JLabel label = new JLabel();
		if (formItem != null) {
			ArrayList<Object> answerList = formItem.getAnswer();
			if (answerList != null && answerList.size() > 0) {
				label.setIcon(LOADING_IMAGE_ICON);
				final GPS gps = (GPS) answerList.get(0);
				Thread thread = new Thread(new Runnable() {
					@Override 
					public void run() {
						BufferedImage image = Utils.getMapImage(gps);
						if (image != null) {
							label.setIcon(new ImageIcon(image));
						} else {
							label.setIcon(null);
						}
					}
				});
				thread.start();
			}
		}
		return label;
	}

	/**
	 * Runs on a worker thread. Video gets a 500 by 375 panel and audio a 500 by 35 strip; the
	 * MediaControl is given the height minus 50, e.g. 325 for video. Other media types return an
	 * empty panel.
	 */
	private JFXPanel createMediaComponent(final Media media) {
		JFXPanel panel = new JFXPanel();
		panel.setBackground(new Color(255, 255, 255));

		if (media.isVideoType() || media.isAudioType()) {
			int height = MEDIA_HEIGHT;
			if (media.isAudioType()) {
				height = 35;
			}
			panel.setPreferredSize(new Dimension(MEDIA_WIDTH, height));
			panel.setMinimumSize(new Dimension(MEDIA_WIDTH, height));
			URL url = mediaUrlMap.get(media.getUuid());
			// On a cache miss the URL is resolved and stored; if resolving throws, null is stored,
			// which the next lookup treats as a miss and retries.
			if (url == null) {
				try {
					url = MediaStore.getWorkMaxMediaUrl(media);
				} catch (MalformedURLException e) {
					e.printStackTrace();
				}
				mediaUrlMap.put(media.getUuid(), url);
			}
			if (url != null) {
				StackPane root = new StackPane();
				MediaPlayer player = new MediaPlayer(new javafx.scene.media.Media(url.toExternalForm()));
				// The field keeps only the latest control; the list keeps all of them for
				// destroy().
				mediaControl = new MediaControl(player, (double) MEDIA_WIDTH, (double) height - 50, media.isVideoType());
				synchronized (mediaControlList) {
					mediaControlList.add(mediaControl);
				}
				root.getChildren().add(mediaControl);
				Scene scene = new Scene(root);
				panel.setScene(scene);
			}
		}
		return panel;
	}

	@SuppressWarnings("unchecked")
	private JPanel createEmbeddedMediaComponent(AnswerData formItem) {
		JPanel panel = new JPanel(new GridLayout(0, 1));
		panel.setBackground(new Color(255, 255, 255));
		if (formItem != null) {
			ArrayList<Object> answerList = formItem.getAnswer();
			if (answerList != null && answerList.size() > 0) {
				ArrayList<EmbeddedImage> embeddedImageList = (ArrayList<EmbeddedImage>) answerList.get(0);
				for (final EmbeddedImage embeddedImage : embeddedImageList) {
					if (embeddedImage.getMedia() != null) {
						final JLabel label = new JLabel();
						label.setIcon(LOADING_IMAGE_ICON);
						panel.add(label);
						Thread thread = new Thread(new Runnable() {
							@Override
							public void run() {
								Media media = embeddedImage.getMedia();
								if (media != null) {
									BufferedImage image = MediaStore.getInstance().getAsScaledImage(media, MEDIA_WIDTH, MEDIA_HEIGHT);
									if (image != null) {
										label.setIcon(new ImageIcon(image));
									} else {
										label.setIcon(null);
									}
								}
							}
						});
						thread.start();
					}
				}
			}
		}

		return panel;
	}

	/**
	 * Stops every media player this panel created; called when the hierarchical table discards the
	 * panel.
	 */
	public void destroy() {
		synchronized (mediaControlList) {
			for (MediaControl control : mediaControlList) {
				control.destroy();
			}
		}
	}
}
