/*
 * Swing panel that lets a user pick a CSV or text file, or a directory of them, preview its rows
 * as parsed records, tick which ones to keep, and send them to the data manager for the entity
 * chosen in the template UI. Data moves from the path field through loadFileData, which reads rows
 * with the current CSV settings, to displayFileData, which hands them to a loading task for that
 * entity. Each task parses every row, reports the invalid ones and installs a matching table model
 * in the shared dataTableModel field. The Import button reads the ticked records back from that
 * model and imports them, on a SwingWorker for every entity except location-task restrictions,
 * then reloads the file. The three collaborator panels must be injected through their setters
 * before any load, import, template or setLoadEnabled call, because those paths use them directly.
 */
package com.galleto.interfaces.file.gui;

import com.galleto.enums.Entity;
import com.galleto.interfaces.TemplateConstants;
import com.galleto.interfaces.Utils;
import com.galleto.interfaces.file.datamanager.AssetDataManager;
import com.galleto.interfaces.file.datamanager.EmployeeDataManager;
import com.galleto.interfaces.file.datamanager.LocationDataManager;
import com.galleto.interfaces.file.datamanager.TaskDataManager;
import com.galleto.interfaces.file.datamanager.WorkMaxDataManager;
import com.galleto.interfaces.file.dto.Asset;
import com.galleto.interfaces.file.dto.Employee;
import com.galleto.interfaces.file.dto.Field;
import com.galleto.interfaces.file.dto.ImportTemplate;
import com.galleto.interfaces.file.dto.Location;
import com.galleto.interfaces.file.dto.LocationTask;
import com.galleto.interfaces.file.dto.Task;
import com.galleto.interfaces.file.dto.WorkMaxDto;
import com.galleto.interfaces.file.gui.model.AssetTableModel;
import com.galleto.interfaces.file.gui.model.EmployeeTableModel;
import com.galleto.interfaces.file.gui.model.LocationTableModel;
import com.galleto.interfaces.file.gui.model.LocationTaskTableModel;
import com.galleto.interfaces.file.gui.model.TaskTableModel;
import com.galleto.interfaces.file.gui.model.WorkMaxDtoTableModel;
import com.galleto.interfaces.file.parse.AssetParser;
import com.galleto.interfaces.file.parse.EmployeeParser;
import com.galleto.interfaces.file.parse.LocationParser;
import com.galleto.interfaces.file.parse.LocationTaskParser;
import com.galleto.interfaces.file.parse.TaskParser;
import com.galleto.timesuite.icons.IconResources;
import com.galleto.xpressmax.datamanagers.CustomLabelManager;
import com.galleto.xpressmax.ui.ImportProgressDialog;
import com.jidesoft.grid.TableUtils;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingWorker;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.AbstractTableModel;

/**
 * Every import and select action works on the records held in dataTableModel, so a load has to
 * finish and build that model before those buttons do anything.
 */
public class ImportPanel extends javax.swing.JPanel {

    private static final long serialVersionUID = 1L;
    /**
     * Supplies the CSV read settings, including the delimiter and escape character. They are used
     * both to split the file and to echo rejected rows in error messages, so this must be set
     * before Load is pressed.
     */
    private ImportSettingsPanel importSettingsPanel;
    /**
     * Supplies the selected template fields. Every parser and table model receives that list so
     * values in a row can be mapped to fields.
     */
    private FieldsPanel fieldsPanel;
    /**
     * Supplies the selected entity, runs loading tasks and shares the load-enabled state with this
     * panel. It must be set before any load, import or setLoadEnabled call.
     */
    private ImportTemplateUi importTemplateUi;
    /**
     * Holds the file names listed for the current path. The selected row decides which file
     * loadFileData reads.
     */
    private FileListTableModel fileListTableModel;
    /**
     * Stays null until the first load completes. Each load replaces it with a model of the
     * selected entity's type, and imports read their records from whichever model is current.
     */
    private WorkMaxDtoTableModel dataTableModel;

    /**
     * Creates new form ImportPanel
     */
    public ImportPanel() {
        initComponents();
        // Runs after initComponents because it configures components created there. The file list
        // starts hidden because file mode is the default radio choice.
        setComponentCustomSettings();
    }

    private void setComponentCustomSettings() {
        browseButton.setIcon(IconResources.FOLDER_16);
        importButton.setIcon(IconResources.IMPORT_16);
        fileDataTable.setDefaultRenderer(Boolean.class, new ImportTableCellRenderer());
        fileListPanel.setVisible(false);
    }

    /**
     * Reads the selected file into rows and passes them to displayFileData. A file-list row must
     * be selected even in file mode, where displayFiles puts the single file in row 0 and selects
     * it. With no selection the panel reports the path and empties any preview.
     */
    private void loadFileData() {
        int selectedRow = fileListTable.getSelectedRow();
        if (selectedRow >= 0) {
            String localPath = pathField.getText();
            // NFKC normalization folds compatibility characters, such as full-width letters, into
            // their plain forms before the text becomes a Path.
            localPath = Normalizer.normalize(localPath, Normalizer.Form.NFKC);
            Path file = Paths.get(localPath);
            if (Files.exists(file)) {
                // In directory mode the name from column 0 of the selected row is appended to the
                // absolute, normalized directory path. For example, directory /data/in with row
                // emp.csv selected reads /data/in/emp.csv. In file mode the path already names the
                // file.
                if (Files.isDirectory(file)) {
                    file = Paths.get(file.toAbsolutePath().normalize() + File.separator + fileListTable.getValueAt(selectedRow, 0));
                }
                try {
                    // Rows are split with the settings currently in importSettingsPanel, so
                    // changing the delimiter there and pressing Load again re-reads the same file
                    // differently.
                    ArrayList<String[]> dataList = WorkMaxDataManager.getInstance().getCsvImportFileData(file, importSettingsPanel.getExportSettings());
                    displayFileData(dataList);
                } catch (FileNotFoundException e) {
                    showErrorMessage("The CSV file is not found.\n" + e.getMessage(), false);
                    e.printStackTrace();
                } catch (IOException e) {
                    showErrorMessage("Cannot read from the CSV file.\n" + e.getMessage(), false);
                    e.printStackTrace();
                }
            } else {
                // Reached when the path no longer exists on disk, for example a template path
                // whose file has since been removed.
                showErrorMessage("CSV file does not exist.\n" + file.toString(), false);
            }
        } else {
            // No row is selected, which happens when a chosen directory holds no plain files or
            // the list was cleared. Any stale preview rows are emptied so they can't be imported.
            showErrorMessage("CSV file/directory does not exist.\n" + pathField.getText(), false);
            if (dataTableModel != null) {
                dataTableModel.clear();
            }
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Both radio buttons share one group, so exactly one browse mode is active at a time; file
        // mode starts selected.
        buttonGroup1 = new javax.swing.ButtonGroup();
        browseFileRadioButton = new javax.swing.JRadioButton();
        browseDirectoryRadioButton = new javax.swing.JRadioButton();
        pathField = new javax.swing.JTextField();
        browseButton = new javax.swing.JButton();
        fileListPanel = new javax.swing.JPanel();
        fileListTableScrollPane = new javax.swing.JScrollPane();
        fileListTable = new javax.swing.JTable();
        fileDataTableScrollPane = new javax.swing.JScrollPane();
        fileDataTable = new javax.swing.JTable();
        fileDataLabel = new javax.swing.JLabel();
        importButton = new javax.swing.JButton();
        selectAllButton = new javax.swing.JButton();
        deSelectAllButton = new javax.swing.JButton();
        loadButton = new javax.swing.JButton();

        setBackground(new java.awt.Color(255, 255, 255));

        buttonGroup1.add(browseFileRadioButton);
        browseFileRadioButton.setSelected(true);
        browseFileRadioButton.setText("Browse File");
        browseFileRadioButton.setBorder(null);

        buttonGroup1.add(browseDirectoryRadioButton);
        browseDirectoryRadioButton.setText("Browse Directory");
        browseDirectoryRadioButton.setBorder(null);
        // Only the directory button's item events are watched. The group also fires an event when
        // it deselects this button, so this one listener both shows and hides the file list.
        browseDirectoryRadioButton.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                browseDirectoryRadioButtonItemStateChanged(evt);
            }
        });

        // The path can't be typed. It changes only through the chooser or setImportTemplate.
        pathField.setEditable(false);

        browseButton.setText("Browse");
        browseButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                browseButtonActionPerformed(evt);
            }
        });

        fileListTableScrollPane.setPreferredSize(new java.awt.Dimension(350, 160));

        // The file list model is created here, before the table is bound to it and before
        // displayFiles can run.
        fileListTableModel = new FileListTableModel();

        fileListTable.setModel(fileListTableModel);
        fileListTableScrollPane.setViewportView(fileListTable);

        javax.swing.GroupLayout fileListPanelLayout = new javax.swing.GroupLayout(fileListPanel);
        fileListPanel.setLayout(fileListPanelLayout);
        fileListPanelLayout.setHorizontalGroup(
            fileListPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(fileListTableScrollPane, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
        );
        fileListPanelLayout.setVerticalGroup(
            fileListPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(fileListTableScrollPane, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
        );

        // An empty placeholder model. A loading task installs the real one once rows are parsed.
        fileDataTable.setModel(new javax.swing.table.DefaultTableModel());
        fileDataTableScrollPane.setViewportView(fileDataTable);

        fileDataLabel.setText("File Data");

        importButton.setText("Import");
        importButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                importButtonActionPerformed(evt);
            }
        });

        selectAllButton.setText("Select All");
        selectAllButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                selectAllButtonActionPerformed(evt);
            }
        });

        deSelectAllButton.setText("De-select All");
        deSelectAllButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                deSelectAllButtonActionPerformed(evt);
            }
        });

        loadButton.setText("Load");
        loadButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                loadButtonActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(fileDataTableScrollPane)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(importButton)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(selectAllButton)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(deSelectAllButton))
                            .addComponent(fileDataLabel)
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(browseFileRadioButton)
                                .addGap(18, 18, 18)
                                .addComponent(browseDirectoryRadioButton))
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(pathField, javax.swing.GroupLayout.PREFERRED_SIZE, 470, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(browseButton)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(loadButton))
                            .addComponent(fileListPanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addGap(160, 160, 160)))
                .addContainerGap())
        );

        // Linking sizes keeps the three selection buttons at one width whatever their labels.
        layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] {deSelectAllButton, importButton, selectAllButton});

        layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] {browseButton, loadButton});

        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(browseFileRadioButton)
                    .addComponent(browseDirectoryRadioButton))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(pathField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(browseButton)
                    .addComponent(loadButton))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(fileListPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(fileDataLabel)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(fileDataTableScrollPane, javax.swing.GroupLayout.DEFAULT_SIZE, 393, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(importButton)
                    .addComponent(selectAllButton)
                    .addComponent(deSelectAllButton))
                .addContainerGap())
        );

        // The path field and its two buttons share one height so they line up in a row.
        layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {browseButton, loadButton, pathField});

        layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {deSelectAllButton, importButton, selectAllButton});

    }// </editor-fold>//GEN-END:initComponents

    /**
     * Opens a chooser at the current path and, on approval, lists the choice through displayFiles.
     * Cancelling leaves the path and the list unchanged.
     */
    private void browseButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_browseButtonActionPerformed
        JFileChooser fileChooser = new JFileChooser(pathField.getText());
        // With the accept-all filter removed, only the three filters below are offered.
        fileChooser.setAcceptAllFileFilterUsed(false);
        // Each setFileFilter call adds its filter to the choosable list and makes it current, so
        // the last one set, CSV, is preselected when the dialog opens.
        fileChooser.setFileFilter(new FileFilter() {
            @Override
            public String getDescription() {
                return "All Supported Files (CSV, Text)";
            }

            @Override
            public boolean accept(File file) {
                // Directories always pass so the user can navigate. The name checks are
                // case-sensitive, so a file named data.CSV does not match this filter.
                if (file.isDirectory() || (file.isFile() && (file.getName().endsWith(".csv") || file.getName().endsWith(".txt")))) {
                    return true;
                }
                return false;
            }
        });

        fileChooser.setFileFilter(new FileFilter() {
            @Override
            public String getDescription() {
                return "Text";
            }

            @Override
            public boolean accept(File file) {
                if (file.isDirectory() || (file.isFile() && (file.getName().endsWith(".txt")))) {
                    return true;
                }
                return false;
            }
        });

        fileChooser.setFileFilter(new FileFilter() {
            @Override
            public String getDescription() {
                return "CSV";
            }

            @Override
            public boolean accept(File file) {
                if (file.isDirectory() || (file.isFile() && (file.getName().endsWith(".csv")))) {
                    return true;
                }
                return false;
            }
        });

        // The radio choice decides whether files or directories can be approved, which in turn
        // decides which branch displayFiles takes.
        if (browseFileRadioButton.isSelected()) {
            fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        } else {
            fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        }
        int option = fileChooser.showOpenDialog(this);
        if (option == JFileChooser.APPROVE_OPTION) {
            File selectedFile = fileChooser.getSelectedFile();
            displayFiles(selectedFile);
        }
    }//GEN-LAST:event_browseButtonActionPerformed

    /**
     * Writes the chosen path and fills the file list. A directory contributes the names of its
     * plain files, skipping subdirectories; a file contributes its own name. Selecting row 0
     * afterwards lets loadFileData proceed without a click on the list, while an empty directory
     * leaves nothing selected.
     */
    private void displayFiles(File selectedFile) {
        pathField.setText(selectedFile.getPath());
        ArrayList<String> fileList = new ArrayList<>();
        if (selectedFile.isDirectory()) {
            File[] files = selectedFile.listFiles();
            // listFiles returns null when the directory cannot be read
            if (files != null) {
                for (File file : files) {
                    if (file.isFile()) {
                        fileList.add(file.getName());
                    }
                }
            }
        } else {
            fileList.add(selectedFile.getName());
        }
        // setData copies the names into the model's own list and fires a full refresh, which also
        // switches the header between File and Files.
        fileListTableModel.setData(fileList);
        if (fileList.size() > 0) {
            fileListTable.getSelectionModel().setSelectionInterval(0, 0);
        }
    }

    /**
     * Sends the previewed records to the importer that matches the entity selected in
     * importTemplateUi at click time. An entity with no branch here does nothing beyond the cursor
     * change.
     */
    private void importButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_importButtonActionPerformed
        if (dataTableModel != null) {
            // The wait cursor covers only the synchronous part. Worker-based imports return as
            // soon as their worker starts, while the location-task import finishes on this thread
            // before the cursor is reset.
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            Entity selectedEntity = importTemplateUi.getSelectedEntity();
            if (selectedEntity == Entity.EMPLOYEE) {
                importEmployees();
            } else if (selectedEntity == Entity.ASSET) {
                importAssets();
            } else if (selectedEntity == Entity.LOCATION) {
                importLocations();
            } else if (selectedEntity == Entity.TASK) {
                importTasks();
            } else if (selectedEntity == Entity.LOCATION_TASK_RESTRICTIONS) {
                importLocationTaskRestrictions();
            }
            setCursor(Cursor.getDefaultCursor());
        } else {
            // dataTableModel is still null because no load has completed yet.
            JOptionPane.showMessageDialog(this, "No record is selected for import.");
        }
    }//GEN-LAST:event_importButtonActionPerformed

    private void selectAllButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_selectAllButtonActionPerformed
        // Ticks every row of the current preview model; this does nothing before the first load.
        if (dataTableModel != null) {
            dataTableModel.selectAll();
        }
    }//GEN-LAST:event_selectAllButtonActionPerformed

    private void deSelectAllButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_deSelectAllButtonActionPerformed
        // Clears the tick on every row of the current preview model; this does nothing before the
        // first load.
        if (dataTableModel != null) {
            dataTableModel.deselectAll();
        }
    }//GEN-LAST:event_deSelectAllButtonActionPerformed

    private void loadButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_loadButtonActionPerformed
        loadFileData();
    }//GEN-LAST:event_loadButtonActionPerformed

    private void browseDirectoryRadioButtonItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_browseDirectoryRadioButtonItemStateChanged
        // Shows the file list only in directory mode. The handler runs on both selection and
        // deselection of the directory button.
        fileListPanel.setVisible(browseDirectoryRadioButton.isSelected());
    }//GEN-LAST:event_browseDirectoryRadioButtonItemStateChanged

    /**
     * Runs one import on a SwingWorker while a progress dialog is shown. getData is called here to
     * reject an empty selection, and called again by importData on the worker thread.
     */
    private <W extends WorkMaxDto> void processImport(final ImportProcess<W> importProcess) {
        if (importProcess.getData().size() > 0) {
            // The dialog is created before the worker starts so that done() can always either
            // finish it or close it.
            final ImportProgressDialog importProgressDialog = new ImportProgressDialog(this);
            SwingWorker<String, String> worker = new SwingWorker<String, String>() {
                String debugMessage = "";

                @Override
                protected String doInBackground() throws Exception {
                    // Runs off the event thread. The data manager returns an empty or null text
                    // when it reports no problems, and message text otherwise.
                    debugMessage = importProcess.importData(ImportPanel.this);
                    return debugMessage;
                }

                @Override
                protected void done() {
                    // get() rethrows anything thrown by doInBackground wrapped in an
                    // ExecutionException. The cause is shown when present so the user sees the
                    // underlying error rather than the wrapper.
                    try {
                        get();
                    } catch (InterruptedException | ExecutionException e) {
                        importProgressDialog.closeDialog();
                        Throwable cause = e.getCause() != null ? e.getCause() : e;
                        showErrorMessage(String.valueOf(cause), false);
                        return;
                    }
                    // On success the dialog shows a completion message and loadFileData re-reads
                    // the selected file, rebuilding the preview after the import. A non-empty
                    // message instead closes the dialog and lists the problems.
                    if (debugMessage == null || debugMessage.trim().isEmpty()) {
                        importProgressDialog.finishProgress(importProcess.getDataLabel() + " records are imported successfully.");
                        loadFileData();
                    } else {
                        importProgressDialog.closeDialog();
                        showErrorMessage(debugMessage, false);
                    }
                }

                @Override
                protected void process(List<String> chunks) {
                    // Writes any published chunks to standard error.
                    for (String chunk : chunks) {
                        System.err.println(chunk);
                    }
                }
            };
            worker.execute();
            // The dialog is shown after execute(), so the worker is already running when it
            // appears.
            importProgressDialog.setVisible(true);
        } else {
            JOptionPane.showMessageDialog(this, "No " + importProcess.getDataLabel() + " record is selected for import.");
        }
    }

    /**
     * Wraps the employee data manager in an ImportProcess. getData pulls the ticked records from
     * dataTableModel, getDataLabel gives the configured employee label for messages, and
     * importData passes the records with false as the last argument.
     */
    private void importEmployees() {
        processImport(new ImportProcess<Employee>() {
            @Override
            public ArrayList<Employee> getData() {
                return dataTableModel.getSelectedWorkMaxDtoList();
            }

            @Override
            public String getDataLabel() {
                return CustomLabelManager.getEmployeeLabel();
            }

            @Override
            public String importData(Component parentComponent) throws IOException {
                return EmployeeDataManager.getInstance().importData(getData(), parentComponent, false);
            }
        });
    }

    /**
     * Same pattern as importEmployees, using the asset data manager and the asset label.
     */
    private void importAssets() {
        processImport(new ImportProcess<Asset>() {
            @Override
            public ArrayList<Asset> getData() {
                return dataTableModel.getSelectedWorkMaxDtoList();
            }

            @Override
            public String getDataLabel() {
                return CustomLabelManager.getAssetLabel();
            }

            @Override
            public String importData(Component parentComponent) throws IOException {
                return AssetDataManager.getInstance().importData(getData(), parentComponent, false);
            }
        });
    }

    /**
     * Same pattern as importEmployees, using the location data manager and the location label.
     */
    private void importLocations() {
        processImport(new ImportProcess<Location>() {
            @Override
            public ArrayList<Location> getData() {
                return dataTableModel.getSelectedWorkMaxDtoList();
            }

            @Override
            public String getDataLabel() {
                return CustomLabelManager.getLocationLabel();
            }

            @Override
            public String importData(Component parentComponent) throws IOException {
                return LocationDataManager.getInstance().importData(getData(), parentComponent, false);
            }
        });
    }

    /**
     * Imports location-task restrictions directly on the calling thread, with no worker or
     * progress dialog. Its messages use the fixed display string from TemplateConstants rather
     * than a custom label.
     */
    private void importLocationTaskRestrictions() {
        if (dataTableModel != null) {
            ArrayList<LocationTask> locationTaskList = dataTableModel.getSelectedWorkMaxDtoList();
            if (locationTaskList.size() > 0) {
                try {
                    String debugMessage = WorkMaxDataManager.getInstance().importLocationTaskRestrictions(locationTaskList, this, false);
                    // An empty message means the data manager reported no problems; anything else
                    // is shown as an error list.
                    if (debugMessage.isEmpty()) {
                        JOptionPane.showMessageDialog(this, new StringBuilder(TemplateConstants.ENTITY_LOCATION_TASK_RESTRICTIONS_DISPLAY_STRING).append(" records are imported successfully.").toString());
                    } else {
                        showErrorMessage(debugMessage, false);
                    }
                } catch (IOException e) {
                    // A failed import is printed and then shown in the shared exception dialog
                    // with the entity display string as context.
                    e.printStackTrace();
                    Utils.showExceptionDialog(e, TemplateConstants.ENTITY_LOCATION_TASK_RESTRICTIONS_DISPLAY_STRING);
                }
            } else {
                JOptionPane.showMessageDialog(this, new StringBuilder("No ").append(TemplateConstants.ENTITY_LOCATION_TASK_RESTRICTIONS_DISPLAY_STRING).append(" record is selected for import.").toString());
            }
        } else {
            // Same message as an empty selection, since no preview model exists to import from.
            JOptionPane.showMessageDialog(this, new StringBuilder("No ").append(TemplateConstants.ENTITY_LOCATION_TASK_RESTRICTIONS_DISPLAY_STRING).append(" record is selected for import.").toString());
        }

    }

    /**
     * Same pattern as importEmployees, using the task data manager and the task label.
     */
    private void importTasks() {
        processImport(new ImportProcess<Task>() {
            @Override
            public ArrayList<Task> getData() {
                return dataTableModel.getSelectedWorkMaxDtoList();
            }

            @Override
            public String getDataLabel() {
                return CustomLabelManager.getTaskLabel();
            }

            @Override
            public String importData(Component parentComponent) throws IOException {
                return TaskDataManager.getInstance().importData(getData(), parentComponent, false);
            }
        });
    }

    /**
     * Captures the browse mode, 1 for directory and 0 for file, together with the path text, so
     * setImportTemplate can restore both. A panel with nothing chosen yields an empty path.
     */
    public ImportTemplate getImportTemplate() {
        ImportTemplate importTemplate = new ImportTemplate();
        if (browseDirectoryRadioButton.isSelected()) {
            importTemplate.setBrowseType(1);
        } else {
            importTemplate.setBrowseType(0);
        }
        importTemplate.setCsvFileOrDirPath(pathField.getText());
        return importTemplate;
    }

    /**
     * Restores a saved browse mode and path, and does nothing for a null template. Any browse type
     * other than 1 means file mode; changing the radio fires the directory listener, so the file
     * list shows or hides to match. The old preview is always emptied because it belongs to the
     * previous template.
     */
    public void setImportTemplate(ImportTemplate importTemplate) {
        if (importTemplate != null) {
            if (importTemplate.getBrowseType() == 1) {
                browseDirectoryRadioButton.setSelected(true);
            } else {
                browseFileRadioButton.setSelected(true);
            }
            // A null or empty path clears the field and the list instead of passing an empty File
            // to displayFiles.
            if (importTemplate.getCsvFileOrDirPath() == null || importTemplate.getCsvFileOrDirPath().isEmpty()) {
                clear();
            } else {
                // The path is not checked here. A path that no longer exists is listed by name and
                // reported only when Load is pressed.
                File selectedFile = new File(importTemplate.getCsvFileOrDirPath());
                displayFiles(selectedFile);
            }
            if (dataTableModel != null) {
                dataTableModel.clear();
            }
        }
    }

    /**
     * Empties the path and the file list in place. The change event has to be fired by hand
     * because the list is cleared through getData, bypassing setData.
     */
    private void clear() {
        pathField.setText("");
        if (fileListTableModel.getData() != null) {
            fileListTableModel.getData().clear();
            fileListTableModel.fireTableDataChanged();
        }
    }

    private void clearDataTable() {
        // Called before each load so the old rows disappear while the new data is parsed.
        if (dataTableModel != null) {
            dataTableModel.clear();
        }
    }

    /**
     * Builds the loading task for employee rows. load passes the fields and rows to the employee
     * data manager's loadImportData and keeps any IOException in ioe instead of throwing it.
     * loadCompleted then parses every row, shows the valid ones and reports the rest.
     */
    private void displayEmployeeFileData(final ArrayList<Field> fieldList, final ArrayList<String[]> employeeDataList) {
        LoadingTask loadingTask = new LoadingTask() {
            private IOException ioe;

            @Override
            public String getLoadingMessage() {
                return new StringBuilder("Loading ").append(CustomLabelManager.getEmployeeLabel()).append(" Data from WorkMax...").toString();
            }

            @Override
            public void load() {
                try {
                    EmployeeDataManager.getInstance().loadImportData(fieldList, employeeDataList);
                } catch (IOException e) {
                    ioe = e;
                }
            }

            @Override
            public void loadCompleted() {
                // ioe carries a failure from load into loadCompleted. When it is set, no rows are
                // parsed and the exception dialog explains why.
                if (ioe == null) {
                    try {
                        StringBuilder errorMessage = new StringBuilder();
                        // lineNumber counts rows of the list from 1 in order, so the third row is
                        // reported as (3), followed by its values echoed through
                        // convertArrayToDelimiterSeparatedString.
                        int lineNumber = 0;
                        ArrayList<Employee> employeeList = new ArrayList<>();
                        for (String[] employeeData : employeeDataList) {
                            lineNumber++;
                            Employee employee = EmployeeParser.parseEmployee(fieldList, employeeData);
                            // A row with any parsing error is left out of the table and can't be
                            // imported. Its error report is listed below the echoed row.
                            if (!employee.getParsingErrorReport().parsingErrorExists()) {
                                employeeList.add(employee);
                            } else {
                                errorMessage.append("(").append(lineNumber).append(") ").append(convertArrayToDelimiterSeparatedString(employeeData)).append("\n");
                                errorMessage.append(employee.getParsingErrorReport().listParsingError()).append("\n");
                            }
                        }
                        // The new model replaces the shared dataTableModel, so imports and the
                        // select buttons now act on these employees.
                        dataTableModel = new EmployeeTableModel(employeeList, fieldList, false);
                        fileDataTable.setModel(dataTableModel);
                        autoResizeAllColumns();
                        if (errorMessage.length() > 0) {
                            // Passing true prefixes the notice that the listed records are
                            // excluded from import.
                            showErrorMessage(errorMessage.toString(), true);
                        }
                    } catch (IOException e) {
                        Utils.showExceptionDialog(new StringBuilder("Could not load ").append(CustomLabelManager.getEmployeeLabel()).append(" Data!").toString(), e);
                    }
                } else {
                    Utils.showExceptionDialog(new StringBuilder("Could not load ").append(CustomLabelManager.getEmployeeLabel()).append(" Data!").toString(), ioe);
                }
                // Re-enables loading on every completion path, undoing the setLoadEnabled(false)
                // in displayFileData.
                setLoadEnabled(true);
            }
        };
        importTemplateUi.runLoadingTask(loadingTask);
    }

    /**
     * Rebuilds a row for error messages by wrapping each value in the escape character and
     * following it with the delimiter, including after the last value. With escape " and delimiter
     * , the row [A1, Pump] becomes "A1","Pump",. The settings are read on every call.
     */
    public String convertArrayToDelimiterSeparatedString(String[] array) {
        String escapeChar = importSettingsPanel.getExportSettings().getEscapeCharacter();
        String delimiterCharacter = importSettingsPanel.getExportSettings().getDelimiterCharacter();
        StringBuilder delimiterSeparatedString = new StringBuilder();
        for (String string : array) {
            delimiterSeparatedString.append(escapeChar).append(string).append(escapeChar).append(delimiterCharacter);
        }
        return delimiterSeparatedString.toString();
    }

    /**
     * Same flow as the employee task, using the asset data manager, parser and table model. An
     * IOException from any one row's parser stops all parsing.
     */
    private void displayAssetFileData(final ArrayList<Field> fieldList, final ArrayList<String[]> assetDataList) {
        LoadingTask loadingTask = new LoadingTask() {
            private IOException ioe;

            @Override
            public String getLoadingMessage() {
                return new StringBuilder("Loading ").append(CustomLabelManager.getAssetLabel()).append(" Data from WorkMax...").toString();
            }

            @Override
            public void load() {
                try {
                    AssetDataManager.getInstance().loadImportData(fieldList, assetDataList);
                } catch (IOException e) {
                    ioe = e;
                }
            }

            @Override
            public void loadCompleted() {
                if (ioe == null) {
                    try {
                        StringBuilder errorMessage = new StringBuilder();
                        int lineNumber = 0;
                        ArrayList<Asset> assetList = new ArrayList<>();
                        for (String[] assetData : assetDataList) {
                            lineNumber++;
                            Asset asset = AssetParser.parseAsset(fieldList, assetData);
                            if (!asset.getParsingErrorReport().parsingErrorExists()) {
                                assetList.add(asset);
                            } else {
                                errorMessage.append("(").append(lineNumber).append(") ").append(convertArrayToDelimiterSeparatedString(assetData)).append("\n");
                                errorMessage.append(asset.getParsingErrorReport().listParsingError()).append("\n");
                            }
                        }
                        dataTableModel = new AssetTableModel(assetList, fieldList, false);
                        fileDataTable.setModel(dataTableModel);
                        autoResizeAllColumns();
                        if (errorMessage.length() > 0) {
                            showErrorMessage(errorMessage.toString(), true);
                        }
                    } catch (IOException e) {
                        Utils.showExceptionDialog(new StringBuilder("Could not load ").append(CustomLabelManager.getAssetLabel()).append(" Data!").toString(), e);
                    }
                } else {
                    Utils.showExceptionDialog(new StringBuilder("Could not load ").append(CustomLabelManager.getAssetLabel()).append(" Data!").toString(), ioe);
                }
                setLoadEnabled(true);
            }
        };
        importTemplateUi.runLoadingTask(loadingTask);
    }

    /**
     * Location loading differs from the employee and asset tasks. A parser IOException is caught
     * per row, that row is reported as Failed to parse the data, and the remaining rows are still
     * parsed.
     */
    private void displayLocationFileData(final ArrayList<Field> fieldList, final ArrayList<String[]> locationDataList) {
        LoadingTask loadingTask = new LoadingTask() {
            private IOException ioe;

            @Override
            public String getLoadingMessage() {
                return new StringBuilder("Loading ").append(CustomLabelManager.getLocationLabel()).append(" Data from WorkMax...").toString();
            }

            @Override
            public void load() {
                try {
                    LocationDataManager.getInstance().loadImportData(fieldList, locationDataList);
                } catch (IOException e) {
                    e.printStackTrace();
                    ioe = e;
                }
            }

            @Override
            public void loadCompleted() {
                if (ioe == null) {
                    StringBuilder errorMessage = new StringBuilder();
                    int lineNumber = 0;
                    ArrayList<Location> locationList = new ArrayList<>();
                    for (String[] locationData : locationDataList) {
                        lineNumber++;
                        Location location = null;
                        try {
                            location = LocationParser.parseLocation(fieldList, locationData);
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }
                        // A null location means its parser threw for this row. It gets a generic
                        // message because there is no parsing report to list.
                        if (location != null) {
                            if (!location.getParsingErrorReport().parsingErrorExists()) {
                                locationList.add(location);
                            } else {
                                errorMessage.append("(").append(lineNumber).append(") ").append(convertArrayToDelimiterSeparatedString(locationData)).append("\n");
                                errorMessage.append(location.getParsingErrorReport().listParsingError()).append("\n");
                            }
                        } else {
                            errorMessage.append("(").append(lineNumber).append(") ").append(convertArrayToDelimiterSeparatedString(locationData)).append("\n");
                            errorMessage.append("Failed to parse the data").append("\n");
                        }
                    }
                    dataTableModel = new LocationTableModel(locationList, fieldList, false);
                    fileDataTable.setModel(dataTableModel);
                    autoResizeAllColumns();
                    if (errorMessage.length() > 0) {
                        showErrorMessage(errorMessage.toString(), true);
                    }
                } else {
                    // A load failure goes to the exception dialog with the location label as
                    // context.
                    Utils.showExceptionDialog(ioe, CustomLabelManager.getLocationLabel());
                }
                setLoadEnabled(true);
            }
        };
        importTemplateUi.runLoadingTask(loadingTask);
    }

    /**
     * Same per-row handling as locations, but loading goes through WorkMaxDataManager for
     * locations and tasks together. The table model is built from the list and fields only,
     * without the false flag the other models take.
     */
    private void displayLocationTaskRestrictionsFileData(final ArrayList<Field> fieldList, final ArrayList<String[]> locationTaskDataList) {
        LoadingTask loadingTask = new LoadingTask() {
            private IOException ioe;

            @Override
            public String getLoadingMessage() {
                return new StringBuilder("Loading ").append(CustomLabelManager.getLocationLabel()).append(" and ").append(CustomLabelManager.getTaskLabel()).append(" Data from WorkMax...").toString();
            }

            @Override
            public void load() {
                try {
                    WorkMaxDataManager.getInstance().loadLocationTaskRestrictionsImportData(fieldList, locationTaskDataList);
                } catch (IOException e) {
                    e.printStackTrace();
                    ioe = e;
                }
            }

            @Override
            public void loadCompleted() {
                if (ioe == null) {
                    StringBuilder errorMessage = new StringBuilder();
                    int lineNumber = 0;
                    ArrayList<LocationTask> locationTaskList = new ArrayList<>();
                    for (String[] locationTaskData : locationTaskDataList) {
                        lineNumber++;
                        LocationTask locationTask = null;
                        try {
                            locationTask = LocationTaskParser.parseLocationTask(fieldList, locationTaskData);
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }
                        // A null result means the parser threw for this row; it is reported with a
                        // generic message and the loop moves on.
                        if (locationTask != null) {
                            if (!locationTask.getParsingErrorReport().parsingErrorExists()) {
                                locationTaskList.add(locationTask);
                            } else {
                                errorMessage.append("(").append(lineNumber).append(") ").append(convertArrayToDelimiterSeparatedString(locationTaskData)).append("\n");
                                errorMessage.append(locationTask.getParsingErrorReport().listParsingError()).append("\n");
                            }
                        } else {
                            errorMessage.append("(").append(lineNumber).append(") ").append(convertArrayToDelimiterSeparatedString(locationTaskData)).append("\n");
                            errorMessage.append("Failed to parse the data").append("\n");
                        }
                    }
                    dataTableModel = new LocationTaskTableModel(locationTaskList, fieldList);
                    fileDataTable.setModel(dataTableModel);
                    autoResizeAllColumns();
                    if (errorMessage.length() > 0) {
                        showErrorMessage(errorMessage.toString(), true);
                    }
                } else {
                    Utils.showExceptionDialog(ioe, new StringBuilder(CustomLabelManager.getLocationLabel()).append(" and ").append(CustomLabelManager.getTaskLabel()).toString());
                }
                setLoadEnabled(true);
            }
        };
        importTemplateUi.runLoadingTask(loadingTask);
    }

    /**
     * Same per-row handling as locations, using the task data manager, parser and table model.
     */
    private void displayTaskFileData(final ArrayList<Field> fieldList, final ArrayList<String[]> taskDataList) {
        LoadingTask loadingTask = new LoadingTask() {
            private IOException ioe;

            @Override
            public String getLoadingMessage() {
                return new StringBuilder("Loading ").append(CustomLabelManager.getTaskLabel()).append(" Data from WorkMax...").toString();
            }

            @Override
            public void load() {
                try {
                    TaskDataManager.getInstance().loadImportData(fieldList, taskDataList);
                } catch (IOException e) {
                    e.printStackTrace();
                    ioe = e;
                }
            }

            @Override
            public void loadCompleted() {
                if (ioe == null) {
                    StringBuilder errorMessage = new StringBuilder();
                    int lineNumber = 0;
                    ArrayList<Task> taskList = new ArrayList<>();
                    for (String[] taskData : taskDataList) {
                        lineNumber++;
                        Task task = null;
                        try {
                            task = TaskParser.parseTask(fieldList, taskData);
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }
                        // A null task means its parser threw for this row, so it is reported
                        // generically and the remaining rows are still parsed.
                        if (task != null) {
                            if (!task.getParsingErrorReport().parsingErrorExists()) {
                                taskList.add(task);
                            } else {
                                errorMessage.append("(").append(lineNumber).append(") ").append(convertArrayToDelimiterSeparatedString(taskData)).append("\n");
                                errorMessage.append(task.getParsingErrorReport().listParsingError()).append("\n");
                            }
                        } else {
                            errorMessage.append("(").append(lineNumber).append(") ").append(convertArrayToDelimiterSeparatedString(taskData)).append("\n");
                            errorMessage.append("Failed to parse the data").append("\n");
                        }
                    }
                    dataTableModel = new TaskTableModel(taskList, fieldList, false);
                    fileDataTable.setModel(dataTableModel);
                    autoResizeAllColumns();
                    if (errorMessage.length() > 0) {
                        showErrorMessage(errorMessage.toString(), true);
                    }
                } else {
                    Utils.showExceptionDialog(ioe, CustomLabelManager.getTaskLabel());
                }
                setLoadEnabled(true);
            }
        };
        importTemplateUi.runLoadingTask(loadingTask);
    }

    /**
     * Entry point for rows read from a file. It disables loading and empties the current preview,
     * then picks the loading task from the entity selected at this moment. Each task re-enables
     * loading when it completes.
     */
    public void displayFileData(final ArrayList<String[]> dataList) {
        setLoadEnabled(false);
        clearDataTable();
        Entity entity = importTemplateUi.getSelectedEntity();
        // Only the fields selected in the template are passed, and the parsers map each row's
        // values using this list.
        final ArrayList<Field> fieldList = fieldsPanel.getTemplateFields().getSelectedFieldList();
        if (entity == Entity.EMPLOYEE) {
            displayEmployeeFileData(fieldList, dataList);
        } else if (entity == Entity.LOCATION) {
            displayLocationFileData(fieldList, dataList);
        } else if (entity == Entity.TASK) {
            displayTaskFileData(fieldList, dataList);
        } else if (entity == Entity.ASSET) {
            displayAssetFileData(fieldList, dataList);
        } else if (entity == Entity.LOCATION_TASK_RESTRICTIONS) {
            displayLocationTaskRestrictionsFileData(fieldList, dataList);
        }
    }

    /**
     * Shows a message in a scrollable, read-only area inside an error dialog. An empty message
     * shows nothing at all.
     */
    private void showErrorMessage(String errorMessage, boolean loadingExcluded) {
        if (!errorMessage.isEmpty()) {
            if (loadingExcluded) {
                // The header tells the user that the listed records were left out of the preview
                // and won't be imported.
                StringBuilder displayErrorMsg = new StringBuilder("Following records have invalid value.\nThese records are not included for import.\n\n").append(errorMessage);
                errorMessage = displayErrorMsg.toString();
            }
            JTextArea textArea = new JTextArea(10, 50);
            // Wrapping is off so each echoed row stays on one line; long rows scroll horizontally
            // instead.
            textArea.setWrapStyleWord(false);
            textArea.setLineWrap(false);
            textArea.setEditable(false);
            textArea.setText(errorMessage);
            // Moving the caret to 0 scrolls the view to the start of the text rather than its end.
            textArea.setCaretPosition(0);
            JScrollPane scrollPane = new JScrollPane(textArea);
            scrollPane.setPreferredSize(new Dimension(500, 200));
            JOptionPane.showMessageDialog(this, scrollPane, "Error", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * One import job for processImport: the records to send, the entity label used in messages and
     * the call that performs the import and returns its problem text.
     */
    private interface ImportProcess<W extends WorkMaxDto> {

        ArrayList<W> getData();

        String getDataLabel();

        /**
         * Called on the worker thread with this panel as parent. processImport treats an empty or
         * null result as success.
         */
        String importData(Component parentComponent) throws IOException;
    }

    /**
     * Must be called before Load, because loadFileData and convertArrayToDelimiterSeparatedString
     * read settings from this panel.
     */
    public void setImportSettingsPanel(ImportSettingsPanel importSettingsPanel) {
        this.importSettingsPanel = importSettingsPanel;
    }

    /**
     * Must be set before a load, since displayFileData takes the selected field list from it.
     */
    public void setFieldsPanel(FieldsPanel fieldsPanel) {
        this.fieldsPanel = fieldsPanel;
    }

    /**
     * Must be set before any load, import, template use or setLoadEnabled call, since those paths
     * call it directly.
     */
    public void setImportTemplateUi(ImportTemplateUi importTemplateUi) {
        this.importTemplateUi = importTemplateUi;
    }

    /**
     * Fixes column 0 at 20 pixels and column 1 at 90 pixels, lets the table utility size every
     * column to its content, then caps the preferred width of wider columns at 300.
     */
    private void autoResizeAllColumns() {
        if (fileDataTable.getColumnCount() > 0) {
            // Setting equal min and max widths pins the column, so the resize below can't change
            // it.
            fileDataTable.getColumnModel().getColumn(0).setMaxWidth(20);
            fileDataTable.getColumnModel().getColumn(0).setMinWidth(20);
            if (fileDataTable.getColumnCount() > 1) {
                fileDataTable.getColumnModel().getColumn(1).setMaxWidth(90);
                fileDataTable.getColumnModel().getColumn(1).setMinWidth(90);
            }
            TableUtils.autoResizeAllColumns(fileDataTable);
            int prefferedWidth = 300;
            // The loop starts at column 1, but column 1's 90-pixel maximum keeps it under the cap,
            // so in effect columns from 2 on are trimmed. For example, a column auto-sized to 450
            // pixels gets a preferred width of 300.
            for (int column = 1; column < fileDataTable.getColumnCount(); column++) {
                if (fileDataTable.getColumnModel().getColumn(column).getWidth() > prefferedWidth) {
                    fileDataTable.getColumnModel().getColumn(column).setPreferredWidth(prefferedWidth);
                }
            }
        }
    }

    /**
     * Read-only, one-column model of file names for the current path. Its list instance is kept
     * for the model's whole lifetime.
     */
    private class FileListTableModel extends AbstractTableModel {

        private static final long serialVersionUID = 1L;
        private ArrayList<String> tableData;

        public FileListTableModel() {
            tableData = new ArrayList<>();
        }

        @Override
        public int getColumnCount() {
            return 1;
        }

        @Override
        public String getColumnName(int colIndx) {
            // The header depends on the count: zero or one name shows File, two or more show
            // Files.
            if (tableData.size() > 1) {
                return "Files";
            } else {
                return "File";
            }
        }

        @Override
        public int getRowCount() {
            return tableData.size();
        }

        @Override
        public Class getColumnClass(int colIndx) {
            return String.class;
        }

        @Override
        public boolean isCellEditable(int rowIndex, int columnIndex) {
            return false;
        }

        @Override
        public Object getValueAt(int rowIndx, int colIndx) {
            // Rows out of range and any other column yield an empty string rather than an
            // exception.
            String value = "";
            if (colIndx == 0) {
                if (rowIndx < tableData.size()) {
                    value = tableData.get(rowIndx);
                }
            }
            return value;
        }

        /**
         * Copies into the existing list, so a reference obtained from getData stays valid; null
         * just clears it. The full refresh also updates the header text.
         */
        public void setData(ArrayList<String> newData) {
            tableData.clear();
            if (newData != null) {
                for (String value : newData) {
                    tableData.add(value);
                }
            }
            fireTableDataChanged();
        }

        /**
         * Returns the live list, so a caller that changes it must fire a table event itself, as
         * clear() does.
         */
        public ArrayList<String> getData() {
            return tableData;
        }
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton browseButton;
    private javax.swing.JRadioButton browseDirectoryRadioButton;
    private javax.swing.JRadioButton browseFileRadioButton;
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.JButton deSelectAllButton;
    private javax.swing.JLabel fileDataLabel;
    private javax.swing.JTable fileDataTable;
    private javax.swing.JScrollPane fileDataTableScrollPane;
    private javax.swing.JPanel fileListPanel;
    private javax.swing.JTable fileListTable;
    private javax.swing.JScrollPane fileListTableScrollPane;
    private javax.swing.JButton importButton;
    private javax.swing.JButton loadButton;
    /**
     * Holds the current file or directory path, which loading, the chooser and getImportTemplate
     * all read.
     */
    private javax.swing.JTextField pathField;
    private javax.swing.JButton selectAllButton;
    // End of variables declaration//GEN-END:variables

    public void setLoadEnabled(boolean enabled) {
        // Toggles the template UI's load control and this panel's Load button together, so both
        // stay in step while a loading task runs.
        importTemplateUi.setLoadEnabled(enabled);
        loadButton.setEnabled(enabled);
    }
}
