/*
 * Checks an install4j update descriptor on a Swing background thread, then either reports an
 * available update or downloads and applies it. Both public entry points do nothing unless Version
 * reports the INSTALLED run mode. checkForManualUpdate only hands a found entry to the registered
 * UpdateNotification. runUpdater also requires a writable installation directory, then either
 * launches the updater application or applies an update that is already scheduled. The parent
 * frame and the notification callback are shared state, set beforehand through setParent and
 * setUpdateNotification.
 */
package com.galleto;

import com.install4j.api.context.UserCanceledException;
import com.install4j.api.launcher.ApplicationLauncher;
import com.install4j.api.update.ApplicationDisplayMode;
import com.install4j.api.update.UpdateChecker;
import com.install4j.api.update.UpdateDescriptor;
import com.install4j.api.update.UpdateDescriptorEntry;

import java.util.Arrays;
import java.util.concurrent.ExecutionException;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingWorker;

public class Updater {
    /**
     * Single instance, created lazily on the first getInstance call.
     */
    private static volatile Updater instance;
    /**
     * Owner for every dialog this class shows; while it is null, dialogs have no owner frame.
     */
    private JFrame parent;
    private UpdateNotification updateNotification;

    private Updater() {
    }

    public static Updater getInstance() {
        if (instance == null) {
            instance = new Updater();
        }
        return instance;
    }

    public void setParent(JFrame parent) {
        this.parent = parent;
    }

    public void setUpdateNotification(UpdateNotification updateNotification) {
        this.updateNotification = updateNotification;
    }

    /**
     * A null entry (no update) or a missing callback both skip the notification silently.
     */
    private void displayUpdateNotification(UpdateDescriptorEntry possibleUpdateEntry) {
        if (possibleUpdateEntry != null && updateNotification != null) {
            updateNotification.showUINotification(possibleUpdateEntry);
        }
    }

    public void checkForManualUpdate() {
        if (Version.getApplicationRunMode() == Version.ApplicationRunMode.INSTALLED) {
            SwingWorker<UpdateDescriptorEntry, Object> swingWorker = new SwingWorker<>() {
                @Override
                protected UpdateDescriptorEntry doInBackground() throws Exception {
                    String url = Install4J.getUpdatesUrl();
                    // Fetching the descriptor from the updates URL blocks, so it stays in
                    // doInBackground and off the event thread.
                    UpdateDescriptor updateDescriptor = UpdateChecker.getUpdateDescriptor(url, ApplicationDisplayMode.GUI);
                    UpdateDescriptorEntry possibleUpdateEntry = updateDescriptor.getPossibleUpdateEntry();
                    return possibleUpdateEntry;
                }

                @Override
                protected void done() {
                    try {
                        // done() runs on the event thread, and get() rethrows any background
                        // failure as an ExecutionException.
                        UpdateDescriptorEntry possibleUpdateEntry = get();
                        displayUpdateNotification(possibleUpdateEntry);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } catch (ExecutionException e) {
                        Throwable cause = e.getCause();
                        // A cancellation by the user is expected and is not logged; every other
                        // cause is printed.
                        if (!(cause instanceof UserCanceledException)) {
                            e.printStackTrace();
                        }
                    }
                }
            };

            swingWorker.execute();
        }
    }

    public void runUpdater() {
        if (Version.getApplicationRunMode() == Version.ApplicationRunMode.INSTALLED) {
            // Checked before any network work, so an unwritable directory yields the error dialog
            // instead of a failed update.
            if (Install4J.isInstallationDirWritable()) {
                SwingWorker<UpdateDescriptorEntry, Object> swingWorker = new SwingWorker<>() {
                    @Override
                    protected UpdateDescriptorEntry doInBackground() throws Exception {
                        String url = Install4J.getUpdatesUrl();
                        UpdateDescriptor updateDescriptor = UpdateChecker.getUpdateDescriptor(url, ApplicationDisplayMode.GUI);
                        UpdateDescriptorEntry possibleUpdateEntry = updateDescriptor.getPossibleUpdateEntry();
                        return possibleUpdateEntry;
                    }

                    @Override
                    protected void done() {
                        try {
                            UpdateDescriptorEntry updateDescriptorEntry = get();
                            // Non-archive entries always pass; archive entries pass only when they
                            // are a single bundle, so a multi-bundle archive leads to no action.
                            if (updateDescriptorEntry != null && (!updateDescriptorEntry.isArchive() || updateDescriptorEntry.isSingleBundle())) {
                                // An entry not yet downloaded starts the updater application; an
                                // already downloaded, scheduled update is applied at once, without
                                // a prompt.
                                if (!updateDescriptorEntry.isDownloaded()) {
                                    downloadAndUpdate(updateDescriptorEntry);
                                } else if (UpdateChecker.isUpdateScheduled()) {
                                    executeUpdate();
                                }
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        } catch (ExecutionException e) {
                            Throwable cause = e.getCause();
                            if (!(cause instanceof UserCanceledException)) {
                                e.printStackTrace();
                            }
                        }
                    }
                };

                swingWorker.execute();
            } else {
                JOptionPane.showMessageDialog(parent, "Cannot write to installation directory\n" + Install4J.getInstallationDir(), "Error", JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    private void downloadAndUpdate(UpdateDescriptorEntry updateDescriptorEntry) {
        SwingWorker<?, ?> swingWorker = new SwingWorker<>() {
            @Override
            protected Object doInBackground() throws Exception {
                // The true argument makes this call wait for the updater application to finish, so
                // done() reads the resulting schedule state.
                ApplicationLauncher.launchApplication(Install4J.getUpdaterApplicationId(), null, true, null);
                return null;
            }

            @Override
            protected void done() {
                try {
                    get();
                    // The user is notified and prompted only when the updater left a scheduled
                    // update; otherwise nothing is shown.
                    if (UpdateChecker.isUpdateScheduled()) {
                        displayUpdateNotification(updateDescriptorEntry);

                        // Answering no leaves the update scheduled, to be installed when the
                        // application next opens.
                        if (JOptionPane.showConfirmDialog(parent, "ConnectMax needs to restart in order to update.\nClose and update ConnectMax now?", "Update", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
                            executeUpdate();
                        } else {
                            JOptionPane.showMessageDialog(parent, "ConnectMax will install the next time you open it.");
                        }
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                }
            }
        };
        swingWorker.execute();
    }

    private void executeUpdate() {
        // Applies the scheduled update, passing -q for quiet mode and a splash message as
        // installer arguments.
        UpdateChecker.executeScheduledUpdate(Arrays.asList("-q", "-splash", "Updating ConnectMax ..."), true, null);
    }

}
