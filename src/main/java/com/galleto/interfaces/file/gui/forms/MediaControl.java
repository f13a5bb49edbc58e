/*
 * Plays a MediaPlayer inside a JavaFX pane: an optional video view in the center, and below it a
 * bar with a play/pause button, a slider drawn from two rectangles and a circle, and the time
 * text. Player callbacks swap the button graphic, and the currentTime listener refreshes the text
 * and thumb. The fields position, dragging and atEndOfMedia are shared by the mouse handlers and
 * the player callbacks: a drag only moves the thumb and seeks on release, and a play after the end
 * restarts from the start time. destroy stops and disposes the player.
 */
package com.galleto.interfaces.file.gui.forms;

import com.galleto.timesuite.icons.IconResources;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javafx.embed.swing.SwingFXUtils;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.StackPane;
import javafx.scene.media.MediaPlayer;
import javafx.scene.media.MediaPlayer.Status;
import javafx.scene.media.MediaView;
import javafx.scene.paint.Color;
import javafx.scene.shape.Circle;
import javafx.scene.shape.Polygon;
import javafx.scene.shape.Rectangle;
import javafx.scene.text.Text;
import javafx.util.Duration;

import javax.swing.ImageIcon;

/**
 * Player of a form's audio or video answer: the video view (video only) above a bar with a play/pause button, a
 * position slider and the elapsed/total time. The button and slider are drawn with JavaFX shapes (only the graphics
 * and media modules of JavaFX are on the class path).
 */
public class MediaControl extends BorderPane {

	/**
	 * Height of the slider pane; the 4-pixel track and progress bar are centered in it at y = (16
	 * - 4) / 2 = 6.
	 */
	private static final double SLIDER_HEIGHT = 16;

	private final MediaPlayer mediaPlayer;
	private final StackPane playButton = new StackPane();
	private final Pane timeSlider = new Pane();
	private final Rectangle sliderTrack = new Rectangle();
	private final Rectangle sliderProgress = new Rectangle();
	private final Circle sliderThumb = new Circle(6, Color.web("#3c6eb4"));
	private final Text timeText = new Text("0:00");
	/**
	 * Set when the end is reached, where the player is paused rather than stopped, so without it a
	 * later play would resume at the end; cleared by any seek.
	 */
	private boolean atEndOfMedia = false;
	private boolean dragging = false;
	private double position = 0; // 0..1 of the media duration

	public MediaControl(MediaPlayer mediaPlayer, double width, double height, boolean isVideo) {
		this.mediaPlayer = mediaPlayer;
		setStyle("-fx-background-color: white;");

		if (isVideo) {
			MediaView mediaView = new MediaView(mediaPlayer);
			mediaView.setFitWidth(width);
			mediaView.setFitHeight(height);
			mediaView.setPreserveRatio(true);
			StackPane videoPane = new StackPane(mediaView);
			videoPane.setStyle("-fx-background-color: black;");
			setCenter(videoPane);
		}

		playButton.setPrefSize(24, 24);
		playButton.setMinSize(24, 24);
		playButton.setCursor(Cursor.HAND);
		playButton.setOnMouseClicked(event -> togglePlay());
		showPlayIcon(true);

		mediaPlayer.setOnPlaying(() -> showPlayIcon(false));
		mediaPlayer.setOnPaused(() -> showPlayIcon(true));
		mediaPlayer.setOnStopped(() -> showPlayIcon(true));
		// The total time is only known once the player is ready, so the text and slider are
		// refreshed then.
		mediaPlayer.setOnReady(this::updateValues);
		mediaPlayer.setOnEndOfMedia(() -> {
			atEndOfMedia = true;
			mediaPlayer.pause();
			showPlayIcon(true);
		});
		// Fires as playback advances and after seeks, keeping the text and thumb in step with the
		// player.
		mediaPlayer.currentTimeProperty().addListener(observable -> updateValues());

		// slider: a track, the played part and a thumb; click or drag to seek
		sliderTrack.setHeight(4);
		sliderTrack.setArcWidth(4);
		sliderTrack.setArcHeight(4);
		sliderTrack.setFill(Color.LIGHTGRAY);
		sliderProgress.setHeight(4);
		sliderProgress.setFill(Color.web("#8fb0dc"));
		sliderTrack.setY((SLIDER_HEIGHT - 4) / 2);
		sliderProgress.setY((SLIDER_HEIGHT - 4) / 2);
		sliderThumb.setCenterY(SLIDER_HEIGHT / 2);
		timeSlider.getChildren().addAll(sliderTrack, sliderProgress, sliderThumb);
		timeSlider.setPrefHeight(SLIDER_HEIGHT);
		timeSlider.setMinWidth(40);
		timeSlider.setMaxWidth(Double.MAX_VALUE);
		timeSlider.setCursor(Cursor.HAND);
		// Track width and thumb x are derived from the pane width, so they are laid out again
		// whenever it changes.
		timeSlider.widthProperty().addListener(observable -> layoutSlider());
		timeSlider.setOnMousePressed(event -> {
			dragging = true;
			moveSliderTo(event);
		});
		timeSlider.setOnMouseDragged(this::moveSliderTo);
		// Seeking waits for the release so a drag doesn't seek on every move; with 120 s of media
		// and position 0.25 the player seeks to 30 s, and with an unknown duration the thumb moves
		// but nothing is sought.
		timeSlider.setOnMouseReleased(event -> {
			moveSliderTo(event);
			dragging = false;
			Duration duration = getDuration();
			if (duration != null) {
				mediaPlayer.seek(duration.multiply(position));
				atEndOfMedia = false;
			}
		});

		HBox mediaBar = new HBox(6);
		mediaBar.setAlignment(Pos.CENTER_LEFT);
		mediaBar.setPadding(new Insets(4, 6, 4, 6));
		HBox.setHgrow(timeSlider, Priority.ALWAYS);
		mediaBar.getChildren().addAll(playButton, timeSlider, timeText);
		mediaBar.setPrefWidth(width);
		setBottom(mediaBar);
	}

	private void togglePlay() {
		Status status = mediaPlayer.getStatus();
		// Clicks are ignored while the player has no usable state.
		if (status == Status.UNKNOWN || status == Status.HALTED) {
			return;
		}
		// Ready, paused or stopped players start playing; any other status, such as PLAYING,
		// pauses.
		if (status == Status.PAUSED || status == Status.READY || status == Status.STOPPED) {
			if (atEndOfMedia) {
				mediaPlayer.seek(mediaPlayer.getStartTime());
				atEndOfMedia = false;
			}
			mediaPlayer.play();
		} else {
			mediaPlayer.pause();
		}
	}

	private void showPlayIcon(boolean play) {
		ImageIcon icon = play ? IconResources.PLAY_16 : IconResources.PAUSE_16;
		Node graphic;
		// The Swing icon is drawn into an ARGB image and converted for JavaFX; if it is missing or
		// zero-sized, a drawn triangle or two bars of 12 by 14 are used instead.
		if (icon != null && icon.getIconWidth() > 0 && icon.getIconHeight() > 0) {
			BufferedImage image = new BufferedImage(icon.getIconWidth(), icon.getIconHeight(), BufferedImage.TYPE_INT_ARGB);
			Graphics2D graphics = image.createGraphics();
			graphics.drawImage(icon.getImage(), 0, 0, null);
			graphics.dispose();
			graphic = new ImageView(SwingFXUtils.toFXImage(image, null));
		} else if (play) {
			// the icon files are missing: draw the symbol
			graphic = new Polygon(0, 0, 12, 7, 0, 14);
			((Polygon) graphic).setFill(Color.web("#3c6eb4"));
		} else {
			Rectangle left = new Rectangle(0, 0, 4, 14);
			Rectangle right = new Rectangle(8, 0, 4, 14);
			left.setFill(Color.web("#3c6eb4"));
			right.setFill(Color.web("#3c6eb4"));
			graphic = new Pane(left, right);
			((Pane) graphic).setMaxSize(12, 14);
		}
		playButton.getChildren().setAll(graphic);
	}

	private Duration getDuration() {
		Duration duration = mediaPlayer.getMedia() != null ? mediaPlayer.getMedia().getDuration() : null;
		// Missing media and unknown, indefinite or zero durations all give null, so callers never
		// divide by zero or seek with them.
		if (duration == null || duration.isUnknown() || duration.isIndefinite() || !duration.greaterThan(Duration.ZERO)) {
			return null;
		}
		return duration;
	}

	private void moveSliderTo(MouseEvent event) {
		// The thumb radius is kept free on both sides: width 212 and radius 6 give 200 usable, so
		// a press at x 106 gives (106 - 6) / 200 = 0.5, clamped to 0..1; a pane with no usable
		// width is ignored.
		double usable = timeSlider.getWidth() - 2 * sliderThumb.getRadius();
		if (usable > 0) {
			position = Math.max(0, Math.min(1, (event.getX() - sliderThumb.getRadius()) / usable));
			layoutSlider();
		}
	}

	private void layoutSlider() {
		double radius = sliderThumb.getRadius();
		// Track and progress start at the radius and the thumb center sits at radius + usable *
		// position, for example 6 + 200 * 0.5 = 106.
		double usable = Math.max(0, timeSlider.getWidth() - 2 * radius);
		sliderTrack.setX(radius);
		sliderTrack.setWidth(usable);
		sliderProgress.setX(radius);
		sliderProgress.setWidth(usable * position);
		sliderThumb.setCenterX(radius + usable * position);
	}

	private void updateValues() {
		Duration current = mediaPlayer.getCurrentTime();
		Duration duration = getDuration();
		timeText.setText(formatDuration(current) + (duration != null ? " / " + formatDuration(duration) : ""));
		// During a drag the time text still updates but the thumb stays where the user holds it.
		if (!dragging && duration != null) {
			position = Math.max(0, Math.min(1, current.toMillis() / duration.toMillis()));
			layoutSlider();
		}
	}

	private static String formatDuration(Duration duration) {
		if (duration == null || duration.isUnknown() || duration.isIndefinite()) {
			return "0:00";
		}
		// Seconds are floored, so 3725.9 s gives 1:02:05 and 125 s, under an hour, gives 2:05.
		int seconds = (int) Math.floor(duration.toSeconds());
		int hours = seconds / 3600;
		int minutes = (seconds % 3600) / 60;
		seconds = seconds % 60;
		return hours > 0 ? String.format("%d:%02d:%02d", hours, minutes, seconds) : String.format("%d:%02d", minutes, seconds);
	}

	/**
	 * Stops the player and frees its resources (the form panel is closed)
	 */
	public void destroy() {
		mediaPlayer.stop();
		mediaPlayer.dispose();
	}
}
