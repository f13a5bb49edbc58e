/*
 * Edits an import template in an internal frame: a categorized property table whose cell values
 * live in the map of a shared TemplateManager and, in full-service mode, a second tab that runs ad
 * hoc SQL against the accounting database. The constructor builds every property and the table,
 * then reloads the template path kept in preferences. Open, new, save and delete actions swap the
 * map's contents and then call updatePropertiesUI, which shows only the fields the template's
 * accounting type uses. Category rows write their generated SQL into their description, and
 * selecting such a row copies it into the query editor. Closing the frame disconnects, saves and
 * records the open path.
 */
package com.galleto.xpressmax.ui;

import com.galleto.interfaces.Utils;
import com.galleto.interfaces.file.datamanager.CompanyDataManager;
import com.galleto.interfaces.quickbooks.QBItem;
import com.galleto.interfaces.quickbooks.datamanagers.QBConnectionManager;
import com.galleto.interfaces.quickbooks.datamanagers.QBTranslationsDataManager;
import com.galleto.timesuite.datamanagers.DivisionManager;
import com.galleto.timesuite.utils.CustomFieldUtils;
import com.galleto.timesuite.utils.TimeSuiteUtils;
import com.galleto.xpressmax.datamanagers.ConnectionManager;
import com.galleto.xpressmax.datamanagers.DatabaseDataset;
import com.galleto.xpressmax.datamanagers.TemplateManager;
import com.galleto.xpressmax.db.ODBCDatabase;
import com.galleto.xpressmax.entity.TemplateProperties;
import com.galleto.xpressmax.file.XMGsonFileFilter;
import com.galleto.xpressmax.file.XMGsonFileView;
import com.galleto.xpressmax.prefs.XPressPrefs;
import com.jidesoft.action.CommandBar;
import com.jidesoft.combobox.FileChooserPanel;
import com.jidesoft.combobox.FileNameChooserExComboBox;
import com.jidesoft.combobox.PopupPanel;
import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.EnumConverter;
import com.jidesoft.converter.ObjectConverterManager;
import com.jidesoft.converter.PasswordConverter;
import com.jidesoft.converter.StringConverter;
import com.jidesoft.dialog.JideOptionPane;
import com.jidesoft.grid.BooleanCheckBoxCellEditor;
import com.jidesoft.grid.CategorizedTable;
import com.jidesoft.grid.CellEditorFactory;
import com.jidesoft.grid.CellEditorManager;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.EditorContext;
import com.jidesoft.grid.EditorStyleTableModel;
import com.jidesoft.grid.FileNameCellEditor;
import com.jidesoft.grid.ListComboBoxCellEditor;
import com.jidesoft.grid.PasswordCellEditor;
import com.jidesoft.grid.Property;
import com.jidesoft.grid.PropertyPane;
import com.jidesoft.grid.PropertyTable;
import com.jidesoft.grid.PropertyTableModel;
import com.jidesoft.grid.PropertyTableSearchable;
import com.jidesoft.grid.QuickTableFilterField;
import com.jidesoft.grid.RowStripeTableStyleProvider;
import com.jidesoft.grid.StyleModel;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.status.LabelStatusBarItem;
import com.jidesoft.status.ProgressStatusBarItem;
import com.jidesoft.status.StatusBar;
import com.jidesoft.swing.JideBoxLayout;
import com.jidesoft.swing.JideSwingUtilities;
import com.jidesoft.swing.JideTabbedPane;
import com.jidesoft.swing.PartialEtchedBorder;
import com.jidesoft.swing.PartialSide;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.TextArea;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.CellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.WindowConstants;
import javax.swing.border.MatteBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * One listener serves every button on both tabs; actionPerformed tells them apart by comparing the
 * event source with each button field, so a new button must be stored in a field and given its own
 * branch there.
 */
public class ImportSettingsUI extends ATInternalFrame implements ActionListener {

  public static final int TEXT_FIELDS_WIDTH = 320;
  /**
   * Width in pixels of the six template buttons; their preferred and maximum heights are fixed at
   * 20.
   */
  public static final int BUTTON_WIDTH = 100;
  /**
   * Static so the static nested table model can return it; getEditorStyleAt hands back this same
   * value, 0, for every cell.
   */
  private static int _editorStyle = 0;
  /**
   * Holds every ImportProperty in the order the createProperties_ methods add them. The same list
   * object backs the table model, so this order is the row order inside each category, and
   * getImportProperty and clearTemplate walk it front to back.
   */
  ArrayList<ImportProperty> list = new ArrayList<ImportProperty>();
  /**
   * Shared style objects that the table model returns for required and expert rows; the static
   * block below sets them up once for all frames.
   */
  private static final CellStyle CELL_STYLE_REQUIRED;
  private static final CellStyle CELL_STYLE_EXPERT;
  private EnumConverter priorityConverter;
  /**
   * Set in getPropertiesPanel. Save, open and updatePropertiesUI all reach the table through this
   * field, so initGUI has to run before any template is loaded into the frame.
   */
  private static PropertyTable _table;
  private static PropertyPane _pane;
  /**
   * Static because the static nested ImportProperty and EditorStylePropertyTableModel read and
   * write values through it. Each new frame assigns a new manager here, so after that every
   * property of every frame reads the newest manager's map.
   */
  private static TemplateManager templateManager;
  private QuickTableFilterField filterField;
  /**
   * Wraps the property list. Values live in the template manager's map rather than in the
   * properties, so after the map changes wholesale the code calls fireTableDataChanged on this
   * model to repaint.
   */
  private PropertyTableModel model;
  private JideTabbedPane mainTabPane;
  private JPanel queryPanel;
  private JButton connectBtn;
  private JButton disconnectBtn;
  private JButton closeBtn;
  private JButton openBtn;
  private JButton saveBtn;
  private JButton saveAsBtn;
  private JButton newBtn;
  private JButton deleteBtn;
  /**
   * The template currently being edited, or null when none is open. Enabling the controls, the
   * save paths, delete and dispose all branch on whether it is set.
   */
  private File openFile;
  private XPressPrefs prefs;
  private ConnectionManager connectionManager;
  /**
   * True when openFile names a template already saved at a path the user chose; createNewTemplate
   * sets it false, which makes the next saveTemplate ask for a file name instead of writing to
   * untitled.xmgson.
   */
  private boolean originalSource = true;
  private JTable resultTable;
  /**
   * Created only by createQueryPanel, so it exists only in full-service mode. Row selection writes
   * SQL into it and getQueryText reads the statement to run from it.
   */
  private TextArea queryText;
  /**
   * Singleton that runs the statements typed in the query tab; the Connect button gives it the
   * ODBC connection it uses.
   */
  private DatabaseDataset databaseDataset;
  private JButton executeBtn;
  /**
   * Created first in initGUI because createStatusBar adds it to the status bar and
   * setConnectedValues writes to it.
   */
  private ProgressStatusBarItem progress;
  private JProgressBar jProgressBar;
  /**
   * Shows the row and column counts of the last query result.
   */
  final LabelStatusBarItem statsLbl = new LabelStatusBarItem("");
  /**
   * Starts as "Disconnected"; setConnectedValues switches its text and colour.
   */
  final LabelStatusBarItem connectionLbl = new LabelStatusBarItem(
      "Disconnected");

  private Timer _timer;
  private HashMap propertyMap = new HashMap();
  /**
   * Static so the static table model can offer these names as the choices for "Acct Division";
   * each frame's constructor reloads the list.
   */
  private static ArrayList<String> wmDivisionNameAL;
  /**
   * Choices for the six QuickBooks pay code rows. The constructor starts it as an empty list so
   * the table model has a list to turn into choices before loadQbPayrollData fills it.
   */
  private static ArrayList<String> qbPayCodesAL;
  /**
   * When true the frame runs in connectivity mode: no query tab and no New, Delete or Save As
   * buttons.
   */
  private boolean connectivityMode;

  static {
    CELL_STYLE_REQUIRED = new CellStyle();
    CELL_STYLE_EXPERT = new CellStyle();
    // The MatteBorder insets run top, left, bottom, right, so expert rows get a 6-pixel blue
    // stripe on the right edge of their name cell only.
    CELL_STYLE_EXPERT.setBorder(new MatteBorder(0, 0, 0, 6, Color.BLUE));
  }

  /**
   * new File("").getAbsoluteFile() resolves to the working directory, so with a working directory
   * of /opt/app templates are expected in /opt/app/active; files saved or opened elsewhere produce
   * the warnings in enableProperties and getNormalizedTemplateFilePath.
   */
  private static File activeFolder = new File(new File("").getAbsoluteFile(),
      "active");

  /**
   * Opens the frame in full-service mode, with the query tab and every template button.
   */
  public ImportSettingsUI(MDIDesktopPane desktopPane, String title) {
    this(desktopPane, title, false);
  }

  /**
   * Builds the whole frame and, when the template path stored in preferences points at an existing
   * file, loads that template straight away. The frame is shown before the constructor returns.
   */
  public ImportSettingsUI(MDIDesktopPane desktopPane, String title,
      boolean connectivityMode) {
    super(title, desktopPane);
    this.connectivityMode = connectivityMode;
    boolean lastOpenTemplateExist = false;
    prefs = XPressPrefs.getInstance();
    String lastOpenFilePath = prefs.getTemplatePath();
    File lastOpenFile = new File(lastOpenFilePath);
    TemplateProperties templateProperties;
    // A new manager per frame; assigning it here replaces the static manager that every
    // ImportProperty reads from, before any property is created.
    templateManager = new TemplateManager();

    // A failure to read divisions is reported, but construction goes on; "Acct Division" then
    // offers whatever the static list held before.
    try {
      wmDivisionNameAL = DivisionManager.getInstance().getDivisionNamesAL();
    } catch (IOException e) {
      Utils.showExceptionDialog("Division data were not loaded!", e);
    }

    // Reset to an empty list so the pay code rows offer no stale choices from an earlier frame
    // until loadQbPayrollData runs.
    qbPayCodesAL = new ArrayList<String>();

    // Builds the properties, the table and both tabs. It must come before the template load below,
    // because updatePropertiesUI and enableProperties work on _table, mainTabPane and the buttons
    // it creates.
    initGUI();
    databaseDataset = DatabaseDataset.getInstance();

    if (lastOpenFile.exists()) {
      lastOpenTemplateExist = true;
    }

    // Loading order matters here: the map is filled first, then updatePropertiesUI reads the
    // accounting type from the freshly loaded TemplateProperties to hide fields, the
    // ConnectionManager is built from those same properties, and only then is the table repainted
    // and enabled.
    if (lastOpenTemplateExist) {
      try {
        openFile = lastOpenFile;
        setDisplayTitle(openFile.getPath());
        templateManager.loadTemplate(openFile.getPath(), false);
        templateProperties = templateManager.getTemplateProperties1();
        updatePropertiesUI(templateProperties.getAcctTypeProp());
        connectionManager = new ConnectionManager(templateProperties);
        model.fireTableDataChanged();
        enableProperties(true);

        // Pay code choices are fetched only for QuickBooks templates; other types keep the empty
        // list set above.
        if (isAcctType_Quickbooks(templateProperties)) {
          loadQbPayrollData();
        }
      } catch (IOException ioe) {
        ioe.printStackTrace();
        Utils.showExceptionDialog("Failed to load the template!", ioe);
      }
    }
    setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
    setSize(600, 600);

    // Centres a 600 by 600 frame: on a 1920 by 1080 screen the corner lands at ((1920-600)/2,
    // (1080-600)/2) = (660, 240).
    Dimension screenDim = Toolkit.getDefaultToolkit().getScreenSize();
    setLocation((screenDim.width - 600) / 2,
        (screenDim.height - 600) / 2);
    // pack() then resizes the frame to the preferred sizes of its contents, such as the 600 by 400
    // viewport of the property table.
    pack();
    setVisible(true);
  }

  /**
   * Rebuilds the QuickBooks pay code choices and returns the connection manager's error text when
   * connecting fails. On success, and also when one of the caught exceptions occurs, it returns
   * null after printing the stack trace.
   */
  private String loadQbPayrollData() {
    try {
      String connectionMessage = null;
      qbPayCodesAL = new ArrayList<String>();
      // The placeholder goes in first, so the choices always begin with "Value from WorkMax", even
      // when QuickBooks is unreachable and nothing else is added.
      qbPayCodesAL.add("Value from WorkMax");
      // A non-null message means the connection failed; the method returns it at once, leaving
      // only the placeholder in the list.
      connectionMessage = connectionManager.connectToAccountingDatabase(false);

      if (connectionMessage != null) {
        return connectionMessage;
      }

      // Pay items are read only while a QuickBooks connection is open. Each item's name is
      // appended after the placeholder in the order the translations manager returns them.
      if (QBConnectionManager.isConnected()) {
        QBTranslationsDataManager.getInstance().loadQBData(false, true);
        ArrayList payrollData = QBTranslationsDataManager.getInstance()
            .getPayrollQBData();
        Iterator iter = payrollData.iterator();

        while (iter.hasNext()) {
          QBItem qbItem = (QBItem) iter.next();
          qbPayCodesAL.add(qbItem.getName());
        }
      }
    } catch (IllegalAccessException e) {
      e.printStackTrace();
    } catch (InstantiationException e) {
      e.printStackTrace();
    } catch (ClassNotFoundException e) {
      e.printStackTrace();
    } catch (SQLException e) {
      e.printStackTrace();
    }

    return null;
  }

  /**
   * Full service is simply the opposite of connectivity mode; both the query tab and the New,
   * Delete and Save As buttons depend on it.
   */
  private boolean isFullService() {
    return !connectivityMode;
  }

  /**
   * Lays out the content pane as tabs. Tab 0 is always the template editor, and tab 1, when
   * present, is the query panel; updatePropertiesUI relies on that index when it removes or
   * re-adds the query tab.
   */
  private void initGUI() {
    progress = new ProgressStatusBarItem();
    jProgressBar = new JProgressBar();
    jProgressBar.setPreferredSize(new Dimension(200, 20));
    getContentPane().setLayout(new BorderLayout());
    mainTabPane = new JideTabbedPane();
    getContentPane().setBackground(Color.WHITE);
    JPanel propertyPanel = getPropertiesPanel();
    mainTabPane.addTab("Integration Template", null, propertyPanel);
    // In connectivity mode queryPanel, queryText and resultTable are never created.
    if (isFullService()) {
      queryPanel = createQueryPanel();
      mainTabPane.addTab("Accounting Query", null, queryPanel);
    }
    getContentPane().add(mainTabPane, BorderLayout.CENTER);
  }

  /**
   * Builds the query tab: a vertical split with the statement editor and Execute button on top,
   * the result table and status bar below, and Connect and Disconnect buttons along the bottom.
   */
  private JPanel createQueryPanel() {
    JPanel mainQueryPanel = new JPanel(new BorderLayout());
    mainQueryPanel.setMinimumSize(new Dimension(450, 30));
    mainQueryPanel.setBackground(Color.WHITE);

    JPanel connectionPanel = new JPanel();
    connectionPanel.setMinimumSize(new Dimension(450, 30));
    connectionPanel.setBackground(Color.WHITE);

    JPanel resultPanel = new JPanel(new BorderLayout());
    resultPanel.setPreferredSize(new Dimension(450, 420));
    resultPanel.setMinimumSize(new Dimension(275, 125));
    resultPanel.setBackground(Color.WHITE);

    resultTable = new JTable();
    // With auto-resize off, columns keep the widths setPreferredTableWidth gives them, and the
    // scroll pane shows a horizontal bar when the total exceeds the view.
    resultTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

    final JScrollPane scrollTable = new JScrollPane();
    scrollTable.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
    scrollTable.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    scrollTable.getViewport().setView(resultTable);
    scrollTable.getViewport().setBackground(Color.WHITE);
    resultPanel.add(scrollTable, BorderLayout.CENTER);
    resultPanel.add(createStatusBar(), BorderLayout.SOUTH);
    JPanel executePanel = new JPanel();
    queryText = new TextArea();
    // A box layout with a 6-pixel gap: the FLEXIBLE text area takes any extra width while the FIX
    // button keeps its preferred size.
    executePanel.setLayout(new JideBoxLayout(executePanel, JideBoxLayout.X_AXIS,
        6));
    executePanel.add(queryText, JideBoxLayout.FLEXIBLE);

    executeBtn = new JButton("Execute");
    executeBtn.addActionListener(this);
    executePanel.add(executeBtn, JideBoxLayout.FIX);

    JSplitPane splitPane = new JSplitPane();
    splitPane.setBackground(Color.WHITE);
    splitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
    splitPane.setDividerSize(10);
    // One-touch arrows let the user collapse either the editor or the results with a single click
    // on the divider.
    splitPane.setOneTouchExpandable(true);
    splitPane.setTopComponent(executePanel);
    splitPane.setBottomComponent(resultPanel);

    connectBtn = new JButton("Connect");
    connectBtn.addActionListener(this);
    connectBtn.setPreferredSize(new Dimension(110, 20));
    connectBtn.setMaximumSize(new Dimension(110, 20));
    connectionPanel.add(connectBtn);

    disconnectBtn = new JButton("Disconnect");
    disconnectBtn.addActionListener(this);
    disconnectBtn.setPreferredSize(new Dimension(110, 20));
    disconnectBtn.setMaximumSize(new Dimension(110, 20));
    connectionPanel.add(disconnectBtn);

    mainQueryPanel.add(splitPane, BorderLayout.CENTER);
    mainQueryPanel.add(connectionPanel, BorderLayout.SOUTH);

    return mainQueryPanel;
  }

  /**
   * Places the progress item on the left and the statistics and connection labels on the right. It
   * must run after progress exists, because setConnectedValues(false) clears its status while
   * setting the initial "Disconnected" state.
   */
  private StatusBar createStatusBar() {
    StatusBar statusBar = new StatusBar();
    statusBar.add(progress, JideBoxLayout.VARY);
    statsLbl.setAlignment(SwingConstants.CENTER);
    statusBar.add(statsLbl, JideBoxLayout.FLEXIBLE);
    connectionLbl.setAlignment(SwingConstants.CENTER);
    setConnectedValues(false);
    statusBar.add(connectionLbl, JideBoxLayout.FLEXIBLE);
    return statusBar;
  }

  /**
   * Only the label and the progress status change; nothing here opens or closes a connection.
   * Disconnecting also blanks the progress text so an old "Finished Executing" does not remain.
   */
  public void setConnectedValues(boolean connected) {
    if (connected) {
      connectionLbl.setForeground(TimeSuiteUtils.WM_GREEN);
      connectionLbl.setText("Connected");
    } else {
      connectionLbl.setForeground(TimeSuiteUtils.WM_RED);
      connectionLbl.setText("Disconnected");
      progress.setStatus("");
    }
  }

  /**
   * Reads the counts from the table's current model; after a query returning 25 rows of 4 columns
   * the label reads "Rows: 25 Columns: 4".
   */
  public void updateStatistics() {
    statsLbl.setText("Rows: " + resultTable.getRowCount() + " Columns: "
        + resultTable.getColumnCount());
  }

  /**
   * Writes the same row and column text as updateStatistics, into the statistics label rather than
   * the connection label.
   */
  public void setConnectionStatus() {
    statsLbl.setText("Rows: " + resultTable.getRowCount() + " Columns: "
        + resultTable.getColumnCount());
  }

  /**
   * Toggles the controls that need an open template; New, Open and Close stay usable throughout. A
   * template outside the active folder is only reported on standard error, not blocked.
   */
  public void enableProperties(boolean enable) {
    saveAsBtn.setEnabled(enable);
    saveBtn.setEnabled(enable);
    deleteBtn.setEnabled(enable);
    _table.setEnabled(enable);
    if (openFile != null && !openFile.getParentFile().equals(activeFolder)) {
      System.err.println("Open \".xmgson\" file is NOT " +
          "located in the active folder: " + openFile.getPath());
    }
  }

  /**
   * Builds the template tab: a filter field above the property pane, with the template buttons in
   * a row beneath it.
   */
  public JPanel getPropertiesPanel() {
    JPanel mainPanel = new JPanel(new GridBagLayout());
    mainPanel.setBackground(Color.WHITE);

    final JPanel panel = new JPanel(new BorderLayout(12, 3));
    panel.setBackground(Color.WHITE);

    JPanel buttonPanel = new JPanel();
    buttonPanel.setMinimumSize(new Dimension(450, 30));
    buttonPanel.setBackground(Color.WHITE);

    final PropertyTable table = createTable();
    table.setBackground(Color.WHITE);
    // Published to the static field so the save, open and UI-update paths can stop edits, enable
    // the table and collapse its rows.
    _table = table;
    // The pane's toolbar is replaced by a plain, non-floating command bar with a white background
    // so it matches the rest of the panel.
    _pane = new PropertyPane(table) {
      protected JComponent createToolBarComponent() {
        CommandBar toolBar = new CommandBar();
        toolBar.setBackground(Color.WHITE);
        toolBar.setBorder(BorderFactory.createEmptyBorder(2, 0, 0, 0));
        toolBar.setFloatable(false);
        toolBar.setStretch(true);
        toolBar.setChevronAlwaysVisible(false);
        return toolBar;
      }
    };
    _pane.setEnabled(true);
    JPanel quickSearchPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
    // The filter is built on the table's original PropertyTableModel, and the table is then
    // switched to the filter's display model. From then on, table row numbers differ from model
    // rows, which is why both listeners in createTable convert row indexes through the filter
    // before calling getPropertyAt.
    this.filterField = new QuickTableFilterField(table.getModel());

    this.filterField.setBackground(Color.WHITE);
    this.filterField.setHintText("Type here to filter properties"); // $NON-NLS-1$
    this.filterField.setObjectConverterManagerEnabled(true);
    quickSearchPanel.add(this.filterField);
    quickSearchPanel.setBackground(Color.WHITE);
    table.setModel(this.filterField.getDisplayTableModel());

    panel.add(quickSearchPanel, BorderLayout.BEFORE_FIRST_LINE);

    _pane.setBorder(new PartialEtchedBorder(PartialEtchedBorder.LOWERED, PartialSide.NORTH));
    _pane.setBackground(Color.WHITE);
    panel.add(_pane, BorderLayout.CENTER);
    panel.setSize(new Dimension(500, 800));

    // The table starts disabled and is enabled by enableProperties(true) once a template is opened
    // or created.
    table.setEnabled(false);

    // Delete, Save and Save As start disabled because there is no template to act on until
    // enableProperties(true) runs.
    deleteBtn = new JButton("Delete");
    deleteBtn.setEnabled(false);
    deleteBtn.addActionListener(this);
    deleteBtn.setPreferredSize(new Dimension(BUTTON_WIDTH, 20));
    deleteBtn.setMaximumSize(new Dimension(BUTTON_WIDTH, 20));
    buttonPanel.add(deleteBtn);

    newBtn = new JButton("New");
    newBtn.addActionListener(this);
    newBtn.setPreferredSize(new Dimension(BUTTON_WIDTH, 20));
    newBtn.setMaximumSize(new Dimension(BUTTON_WIDTH, 20));
    buttonPanel.add(newBtn);

    openBtn = new JButton("Open");
    openBtn.addActionListener(this);
    openBtn.setPreferredSize(new Dimension(BUTTON_WIDTH, 20));
    openBtn.setMaximumSize(new Dimension(BUTTON_WIDTH, 20));
    buttonPanel.add(openBtn);

    saveBtn = new JButton("Save");
    saveBtn.setEnabled(false);
    saveBtn.addActionListener(this);
    saveBtn.setPreferredSize(new Dimension(BUTTON_WIDTH, 20));
    saveBtn.setMaximumSize(new Dimension(BUTTON_WIDTH, 20));
    buttonPanel.add(saveBtn);

    saveAsBtn = new JButton("Save As...");
    saveAsBtn.setEnabled(false);
    saveAsBtn.addActionListener(this);
    saveAsBtn.setPreferredSize(new Dimension(BUTTON_WIDTH, 20));
    saveAsBtn.setMaximumSize(new Dimension(BUTTON_WIDTH, 20));
    buttonPanel.add(saveAsBtn);

    closeBtn = new JButton("Close");
    closeBtn.addActionListener(this);
    closeBtn.setPreferredSize(new Dimension(BUTTON_WIDTH, 20));
    closeBtn.setMaximumSize(new Dimension(BUTTON_WIDTH, 20));
    buttonPanel.add(closeBtn);

    // Connectivity mode keeps only Open, Save and Close; the removed buttons still exist and hold
    // their listeners, they are just not on screen.
    if (!isFullService()) {
      buttonPanel.remove(newBtn);
      buttonPanel.remove(deleteBtn);
      buttonPanel.remove(saveAsBtn);
    }

    // GridBagLayout uses grid coordinates only for relative placement, so gridy 0 and 30 just put
    // the buttons below the property panel. The panel takes all spare space (weights 0.5, fill
    // BOTH) while the buttons keep their size.
    mainPanel.add(panel, new GridBagConstraints(10, 0, 1, 1, 0.5, 0.5,
        GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(4, 4, 0,
            4), 0, 0));
    mainPanel.add(buttonPanel, new GridBagConstraints(10, 30, 1, 1, 0.0, 0.0,
        GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(4, 4, 0,
            4), 0, 0));
    return mainPanel;
  }

  /**
   * Registers editors with JIDE's global CellEditorManager; the table looks them up by the value
   * type and the editor context each property declares, so a property picks up these editors only
   * if its context matches.
   */
  private void initCellEditorManager() {
    // Resets the manager to its default editors first, so the registrations below are added on top
    // of that default set.
    CellEditorManager.initDefaultEditor();

    // String[] properties carrying the "NameFormat" context are edited with a list combo box; the
    // choices for each row come from the ConverterContext the table model returns for it.
    CellEditorManager.registerEditor(String[].class, new CellEditorFactory() {

      public CellEditor create() {
        return new ListComboBoxCellEditor();
      }

    }, new EditorContext("NameFormat"));

    // Same combo editor for the "PinLength" context, used by the "Pin Length" row.
    CellEditorManager.registerEditor(String[].class, new CellEditorFactory() {

      public CellEditor create() {
        return new ListComboBoxCellEditor();
      }

    }, new EditorContext("PinLength"));

    // String properties with FileNameCellEditor.CONTEXT, here only "Quickbooks Company File", get
    // an editable combo whose popup is a file chooser limited to QuickBooks company files.
    CellEditorManager.registerEditor(String.class, new CellEditorFactory() {

      public CellEditor create() {
        final FileNameCellEditor fileCellEditor = new FileNameCellEditor() {
          private static final long serialVersionUID = -6976383504966480782L;

          protected com.jidesoft.combobox.FileNameChooserExComboBox createFileNameChooserComboBox() {
            FileNameChooserExComboBox comboBox = new FileNameChooserExComboBox() {
              @Override
              public PopupPanel createPopupComponent() {
                FileChooserPanel panel = new FileChooserPanel("" + getSelectedItem()) {
                  protected JFileChooser createFileChooser() {
                    JFileChooser fileChooser = new JFileChooser(
                        getCurrentDirectoryPath());
                    // Directories pass so the user can browse into folders. The suffix test is
                    // case-sensitive, so a file named COMPANY.QBW is not listed.
                    fileChooser.setFileFilter(new FileFilter() {
                      public boolean accept(File f) {
                        return f.isDirectory() || f.getName().endsWith(".qbw");
                      }

                      public String getDescription() {
                        return "QuickBooks company files(*.qbw)";
                      }
                    });
                    // Pre-selecting the current path can fail when the stored value is not a
                    // usable path; the failure is ignored so the chooser still opens.
                    try {
                      fileChooser.setSelectedFile(new File(getCurrentDirectoryPath()));
                    } catch (Exception ignored) {
                    }
                    return fileChooser;
                  }
                };
                panel.setTitle("Choose a file");
                return panel;
              }
            };
            // Editable so a path can also be typed or pasted instead of picked.
            comboBox.setEditable(true);
            return comboBox;
          }
        };
        return fileCellEditor;
      }

    }, FileNameCellEditor.CONTEXT);
  }

  /**
   * Builds the property table. Converters and editors are registered before the properties exist,
   * and createProperties fills the list before the model wraps it, so the model starts with every
   * row.
   */
  private PropertyTable createTable() {

    ObjectConverterManager.initDefaultConverter();
    initCellEditorManager();
    createProperties();

    model = new EditorStylePropertyTableModel<ImportProperty>(list);
    final PropertyTable table = new PropertyTable(model);
    table.setPreferredScrollableViewportSize(new Dimension(600, 400));
    table.setBackground(Color.WHITE);
    table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
        // getValueIsAdjusting is true while a drag selection is still moving; handling only the
        // final event avoids rewriting the query editor for each intermediate row.
        if (!e.getValueIsAdjusting()) {
          // Ignore extra messages.
          // using table here will take into account the sorting/filtering of
          // the
          // table.
          int selectedRow = table.getSelectedRow();
          // Two conversions are needed: the first undoes the table's own category and sort layout,
          // the second undoes the filter field's display model, leaving an index into the
          // PropertyTableModel.
          selectedRow = table.getActualRowAt(selectedRow);
          selectedRow = TableModelWrapperUtils.getActualRowAt(
              filterField.getDisplayTableModel(), selectedRow);

          if (selectedRow > 0) {
            Property property = model.getPropertyAt(selectedRow);

            if (property != null) {

              // For category rows the description holds the SQL that the table model's
              // getCellStyleAt generated when it last painted the row, so selecting the "Employee"
              // category header, for example, shows the employee query ready to run.
              if (property.getName().trim().equalsIgnoreCase(
                  TemplateProperties.CAT_EMP_PROPERTIES)) {
                queryText.setText(property.getDescription());
              } else if (property.getName().trim().equalsIgnoreCase(
                  TemplateProperties.CAT_LOC_PROPERTIES)) {
                queryText.setText(property.getDescription());
              } else if (property.getName().trim().equalsIgnoreCase(
                  TemplateProperties.CAT_LOC_APPEND_PROPERTIES)) {
                queryText.setText(property.getDescription());
              } else if (property.getName().trim().equalsIgnoreCase(
                  "Extra Properties")) {
                queryText.setText(property.getDescription());
              } else if (property.getName().trim().equalsIgnoreCase(
                  TemplateProperties.CAT_TASK_PROPERTIES)) {
                queryText.setText(property.getDescription());
              } else if (property.getName().trim().equalsIgnoreCase(
                  TemplateProperties.CAT_ASSET_PROPERTIES)) {
                queryText.setText(property.getDescription());
              } else if (property.getName().trim().equalsIgnoreCase(
                  TemplateProperties.locBudgetQuery)) {
                queryText.setText(templateManager.getLocBudgetQuery());
              } else if (property.getName().trim().equalsIgnoreCase(
                  TemplateProperties.locChangeOrderQuery)) {
                queryText.setText(templateManager.getLocChangeOrderQuery());
              } else if (property.getName().trim().equalsIgnoreCase(
                  "Extra Budget Query")) {
                queryText.setText(templateManager.getExtraBudgetQuery());
              } else if (property.getName().trim().equalsIgnoreCase(
                  "Extra Change Order Query")) {
                queryText.setText(templateManager.getExtraChangeOrderQuery());
              } else {
                queryText.setText("");
              }

            }
          }
        }
      }
    });
    // Recursive searching lets type-ahead match rows inside collapsed categories, not just the
    // visible top-level rows.
    PropertyTableSearchable searchable = new PropertyTableSearchable(table);
    searchable.setRecursive(true);

    ((CategorizedTable) table).setUseTableRendererForCategoryRow(true);

    // Styles only the first column; every other column receives a new, empty CellStyle, so stripes
    // from the parent provider appear only in the name cells of ordinary rows.
    table.setTableStyleProvider(new RowStripeTableStyleProvider() {
      @Override
      public CellStyle getCellStyleAt(JTable jtable, int row, int col) {
        Color activeRowColor = TimeSuiteUtils.WM_GREEN;
        CellStyle cellStyle = new CellStyle();
        // Same two-step row conversion as the selection listener, from painted row to
        // PropertyTableModel row.
        row = table.getActualRowAt(row);
        row = TableModelWrapperUtils.getActualRowAt(
            filterField.getDisplayTableModel(), row);

        if ((row >= 0) && (col == 0)) {
          Property property = model.getPropertyAt(row);

          if (property != null) {

            // The two top-level connection and settings categories are always bold.
            if (property.getName().trim().equalsIgnoreCase(
                "Accounting Connection")) {
              cellStyle.setFontStyle(Font.BOLD);
            } else if (property.getName()
                .trim().equalsIgnoreCase("Import Settings")) {
              cellStyle.setFontStyle(Font.BOLD);
            } else if (property.getName().trim().equalsIgnoreCase(
                TemplateProperties.CAT_EMP_PROPERTIES)) {
              ImportProperty prop = (ImportProperty) getImportProperty(TemplateProperties.empActive);

              if ((prop != null) && (prop.getValue() != null)
                  && prop.getValue().equals(Boolean.TRUE)) {
                cellStyle.setBackground(activeRowColor);
                cellStyle.setFontStyle(Font.BOLD);
              }
            } else if (property.getName().trim().equalsIgnoreCase(
                TemplateProperties.CAT_LOC_PROPERTIES)) {
              ImportProperty prop = (ImportProperty) getImportProperty(TemplateProperties.locActive);

              if ((prop != null) && (prop.getValue() != null)
                  && prop.getValue().equals(Boolean.TRUE)) {
                cellStyle.setBackground(activeRowColor);
                cellStyle.setFontStyle(Font.BOLD);
              }
            } else if (property.getName().trim().equalsIgnoreCase(
                TemplateProperties.CAT_LOC_APPEND_PROPERTIES)) {
              ImportProperty prop = (ImportProperty) getImportProperty(TemplateProperties.locAppendActive);

              if ((prop != null) && (prop.getValue() != null)
                  && prop.getValue().equals(Boolean.TRUE)) {
                cellStyle.setBackground(activeRowColor);
                cellStyle.setFontStyle(Font.BOLD);
              }
            } else if (property.getName().trim().equalsIgnoreCase(
                "Extra Properties")) {
              ImportProperty prop = (ImportProperty) getImportProperty("Extra/Phase Level Query Active");

              if ((prop != null) && (prop.getValue() != null)
                  && prop.getValue().equals(Boolean.TRUE)) {
                cellStyle.setBackground(activeRowColor);
                cellStyle.setFontStyle(Font.BOLD);
              }
            } else if (property.getName().trim().equalsIgnoreCase(
                TemplateProperties.CAT_TASK_PROPERTIES)) {
              ImportProperty prop = (ImportProperty) getImportProperty(TemplateProperties.taskActive);

              if ((prop != null) && (prop.getValue() != null)
                  && prop.getValue().equals(Boolean.TRUE)) {
                cellStyle.setBackground(activeRowColor);
                cellStyle.setFontStyle(Font.BOLD);
              }
            } else if (property.getName().trim().equalsIgnoreCase(
                TemplateProperties.CAT_ASSET_PROPERTIES)) {
              ImportProperty prop = (ImportProperty) getImportProperty(TemplateProperties.assetActive);

              if ((prop != null) && (prop.getValue() != null)
                  && prop.getValue().equals(Boolean.TRUE)) {
                cellStyle.setBackground(activeRowColor);
                cellStyle.setFontStyle(Font.BOLD);
              }
            } else if (property.getName().trim().equalsIgnoreCase(
                "Budget Properties")) {
              ImportProperty prop = (ImportProperty) getImportProperty("Budget Query Active");

              if ((prop != null) && (prop.getValue() != null)
                  && prop.getValue().equals(Boolean.TRUE)) {
                cellStyle.setBackground(activeRowColor);
                cellStyle.setFontStyle(Font.BOLD);
              }
            } else if (property.getName().trim().startsWith(
                "Quickbooks Pay Codes")) {
              // Connection state is checked on every paint of the header, which both renames it
              // and switches the six pay code rows between editable and read-only, so they cannot
              // be edited while no QuickBooks connection is open.
              boolean qbConnected = QBConnectionManager.isConnected();

              if (qbConnected) {
                property.setName("Quickbooks Pay Codes");
                cellStyle.setFontStyle(Font.BOLD);
                getImportProperty("Regular").setEditable(true);
                getImportProperty("Overtime 1").setEditable(true);
                getImportProperty("Overtime 2").setEditable(true);
                getImportProperty("Holiday").setEditable(true);
                getImportProperty("Sick").setEditable(true);
                getImportProperty("Vacation").setEditable(true);
              } else {
                property.setName("Quickbooks Pay Codes (Not Connected!)");
                cellStyle.setFontStyle(Font.ITALIC);
                cellStyle.setForeground(TimeSuiteUtils.WM_RED);
                getImportProperty("Regular").setEditable(false);
                getImportProperty("Overtime 1").setEditable(false);
                getImportProperty("Overtime 2").setEditable(false);
                getImportProperty("Holiday").setEditable(false);
                getImportProperty("Sick").setEditable(false);
                getImportProperty("Vacation").setEditable(false);
              }
            } else {
              // Every other name cell falls back to the striped style of the parent provider.
              cellStyle = (CellStyle) super.getCellStyleAt(jtable, row, col);
            }
          }
        }
        return cellStyle;
      }
    });
    return table;
  }

  /**
   * Property whose value is kept in the template manager's map instead of in the object itself, so
   * loading, clearing or saving a template only needs to touch that map.
   */
  public static class ImportProperty extends Property {
    private static final long serialVersionUID = -3739511507958060504L;

    public ImportProperty(String name, String description, Class type,
        String category, ConverterContext context) {
      super(name, description, type, category, context);
    }

    public ImportProperty(String name, String description, Class type,
        String category) {
      super(name, description, type, category);
    }

    public ImportProperty(String name, String description, Class type) {
      super(name, description, type);
    }

    public ImportProperty(String name, String description) {
      super(name, description);
    }

    public ImportProperty(String name) {
      super(name);
    }

    /**
     * Writes only when the value actually changes, using a null-safe comparison, and then fires a
     * "value" change so the table and listeners see it.
     */
    public void setValue(Object value) {
      Object old = getValue();

      if (!JideSwingUtilities.equals(old, value)) {
        // The password editor delivers a char[]; it is stored as a String so the map and the saved
        // template hold plain text values.
        if (value instanceof char[]) {
          value = new String((char[]) value);
        }
        // The key is the property's full name, so a map entry loaded from a template shows up in
        // whichever row has that name.
        templateManager.getMap().put(getFullName(), value);
        firePropertyChange("value", old, value); //$NON-NLS-1$
      }
    }

    /**
     * Returns null when the map has no entry for this name, for example for a row added after the
     * template was last saved.
     */
    public Object getValue() {
      return templateManager.getMap().get(getFullName());
    }

    /**
     * True only when the map holds a non-null entry; an empty string set by clearTemplate still
     * counts as a value.
     */
    public boolean hasValue() {
      return (templateManager.getMap().get(getFullName()) != null);
    }
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    if (e.getSource() == openBtn) {
      try {
        // With no template open, the file dialog is shown directly; the controls are enabled only
        // if a file was actually chosen.
        if (openFile == null) {
          openTemplate();

          if (openFile != null) {
            enableProperties(true);
          }
        } else {
          String fileName = openFile.getName();
          int results = 0;
          ImageIcon assetIcon = null;
          // Button indexes are 0 Save, 1 Don't Save, 2 Cancel; closing the dialog returns -1,
          // which like Cancel leaves the current template open and untouched.
          String[] options = new String[] { "Save", "Don't Save", "Cancel" };
          results = JOptionPane.showOptionDialog(this,
              "Do you want to save changes to " + fileName, "Save Changes?",
              JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE,
              assetIcon, options, options[0]);

          if (results == 0) {
            // A cell still being edited has not yet written its value through setValue; stopping
            // the editor commits it into the map before saving.
            TableCellEditor editor = _table.getCellEditor();

            if (editor != null) {
              editor.stopCellEditing();
            }
            try {
              // Saves and then clears every value, since a different template is about to be
              // loaded; a failed save is reported and the open dialog is still shown.
              saveTemplate(true, false);
            } catch (IOException e1) {
              e1.printStackTrace();
              Utils.showExceptionDialog("Failed to save the template", e1);
            }
            openTemplate();
            enableProperties(true);
          } else if (results == 1) {
            openTemplate();
            enableProperties(true);
          }
        }
      } catch (IOException ioe) {
        ioe.printStackTrace();
        Utils.showExceptionDialog("Failed to load the template!", ioe);
      }
    } else if (e.getSource() == deleteBtn) {
      deleteTemplate();
    } else if (e.getSource() == executeBtn) {
      // Logs the current ODBC connection object before any checks, which helps trace which
      // connection a query will use.
      System.err.println("ODBC_CON:" + ODBCDatabase.getInstance().getOdbcConnection());
      TemplateProperties templateProperties;
      templateProperties = templateManager.getTemplateProperties1();

      // QuickBooks and Sage 100 templates skip the ODBC connection check; every other type must
      // already be connected through the Connect button.
      if (!isAcctType_Quickbooks(templateProperties)
          && !isAcctType_Sage100(templateProperties)) {
        if ((ODBCDatabase.getInstance().getOdbcConnection() == null)
            || !ODBCDatabase.getInstance().isConnected()) {
          JOptionPane.showMessageDialog(this, "Not connected to database.",
              "Information", JOptionPane.INFORMATION_MESSAGE);
          setConnectedValues(false);
          return;
        }
      }

      try {
        // Copies the property values from the map into the TemplateProperties object, so the query
        // runs against the current settings; a failure is shown but the query still runs.
        templateManager.updateTemplateProperties();
      } catch (IOException e1) {
        e1.printStackTrace();
        Utils.showExceptionDialog(e1, "");
      }
      // The query runs on its own thread, so the connection check just below happens right away,
      // before the result arrives.
      executeQuery();

      if (ODBCDatabase.getInstance().isConnected()) {
        setConnectedValues(true);
      }
    } else if (e.getSource() == disconnectBtn) {
      // The label switches to "Disconnected" only when the driver call succeeds; on an
      // SQLException it keeps its old state.
      try {
        ODBCDatabase.getInstance().disconnectODBC();
        setConnectedValues(false);
      } catch (SQLException sqlE) {
        sqlE.printStackTrace();
      }
    } else if (e.getSource() == connectBtn) {
      String connectionMessage = null;

      try {
        // Copies the current edits into TemplateProperties before connecting, so changes to
        // server, user or password take effect without saving first.
        templateManager.updateTemplateProperties();
      } catch (IOException e1) {
        e1.printStackTrace();
        Utils.showExceptionDialog(e1, "");
      }

      System.err.println("Connect to Accounting Database...");

      // The ConnectionManager exists only after a template has been loaded or created, so this
      // guard blocks Connect on an empty frame.
      if (connectionManager == null) {
        JOptionPane.showMessageDialog(this, "No template is open.",
            "Information", JOptionPane.INFORMATION_MESSAGE);
        return;
      }

      try {
        // connectToAccountingDatabase returns null on success and an error text otherwise; the
        // text is shown by the check at the end of this branch.
        connectionMessage = connectionManager.connectToAccountingDatabase(false);

        if (connectionMessage == null) {
          // The query dataset is given the ODBC connection, so statements run from the query tab
          // use the connection just opened.
          databaseDataset.setConnection(ODBCDatabase.getInstance().getOdbcConnection());
          setConnectedValues(true);
          System.err.println("Connected! Accounting Database");
        }
      } catch (SQLException sqlE) {
        // The constant text goes only to standard error; the dialog shows the driver's own
        // message.
        String message = "Could not connect to enterprise db. Please check the xpressmax connection settings.";
        System.err.println(message);
        JOptionPane.showMessageDialog(this, sqlE.getMessage(), "Error",
            JOptionPane.ERROR_MESSAGE);
        sqlE.printStackTrace();
        setConnectedValues(false);
      } catch (IllegalAccessException iae) {
        iae.printStackTrace();
      } catch (InstantiationException ie) {
        ie.printStackTrace();
      } catch (ClassNotFoundException cnfE) {
        cnfE.printStackTrace();
      }

      if (connectionMessage != null) {
        JOptionPane.showMessageDialog(this, connectionMessage, "Error",
            JOptionPane.ERROR_MESSAGE);
      }
    } else if (e.getSource() == saveBtn) {
      TableCellEditor editor = _table.getCellEditor();

      if (editor != null) {
        editor.stopCellEditing();
      }
      try {
        // Keeps the values in place after saving (no clear), shows the "Template was saved."
        // message, and may load QuickBooks pay codes afterwards.
        saveTemplate(false, true);
      } catch (IOException e1) {
        e1.printStackTrace();
        Utils.showExceptionDialog("Failed to save the template!", e1);
      }
    } else if (e.getSource() == saveAsBtn) {
      try {
        saveAsTemplate();
      } catch (IOException e1) {
        e1.printStackTrace();
        Utils.showExceptionDialog("Failed to save the template!", e1);
      }
    } else if (e.getSource() == newBtn) {
      try {
        // Creating a template may first save the one that is open; failures in either step are
        // reported here.
        createNewTemplate();
      } catch (IOException e1) {
        e1.printStackTrace();
        Utils.showExceptionDialog("Failed to create the new template!", e1);
      }
      enableProperties(true);
    } else if (e.getSource() == closeBtn) {
      // Closing goes through the overridden dispose, which disconnects and saves before the frame
      // goes away.
      dispose();
    }
  }

  /**
   * Asks before deleting; with no template open the dialog names "Unknown". A confirmed delete
   * removes the file if present and returns the frame to its empty state.
   */
  private void deleteTemplate() {
    File deleteFile = null;
    String fileName = "Unknown";

    if (openFile != null) {
      deleteFile = openFile;
      fileName = deleteFile.getName();
    }
    int yesNo = JOptionPane.showConfirmDialog(this, fileName
        + "Are you sure you want to delete "
        + fileName + "?",
        "Confirm Delete", JOptionPane.YES_NO_OPTION);

    if (yesNo == JOptionPane.YES_OPTION) {

      if ((openFile != null) && openFile.exists()) {
        openFile.delete();
      }
      // Blanks every value in the map so the table no longer shows the deleted template's
      // settings, then disables the controls and resets the title.
      clearTemplate();
      openFile = null;
      enableProperties(false);
      setDisplayTitle("");
    }
  }

  /**
   * Starts a new template of a chosen accounting type. It works in memory under
   * active/untitled.xmgson and writes nothing to disk until a save asks the user for a real name.
   */
  private void createNewTemplate() throws IOException {
    String connectionType = askForConnectionType();

    // An empty string means the type dialog was cancelled, and then nothing changes.
    if (!connectionType.isEmpty()) {

      if (openFile != null) {
        // Saves the template currently open and clears its values before the new one replaces it.
        saveTemplate(true, false);
      }
      originalSource = false;
      // A placeholder path in the active folder; because originalSource is now false, the next
      // saveTemplate will ask for a real name rather than writing here.
      openFile = new File(activeFolder, "untitled.xmgson");
      setDisplayTitle(openFile.getPath());
      // Values are cleared before the type is stored, otherwise clearTemplate would blank the type
      // as well.
      clearTemplate();
      // Written straight into the map, bypassing setValue and its change event, which is why the
      // table is repainted on the next line.
      templateManager.getMap().put("Acct Type", connectionType);
      model.fireTableDataChanged();
      updatePropertiesUI(connectionType);
      // Copies the map into TemplateProperties so the ConnectionManager created next sees the
      // chosen type.
      templateManager.updateTemplateProperties();
      connectionManager = new ConnectionManager(templateManager.getTemplateProperties1());
    }
  }

  /**
   * Linear search of the list that compares trimmed names without regard to case, so "regular"
   * finds the "Regular" row; the hide helpers call it once per field, each time scanning from the
   * start.
   */
  private ImportProperty getImportProperty(String templateName) {
    int i = 0, n = 0;
    ImportProperty locProp = null;

    n = list.size();

    for (i = 0; i < n; i++) {
      locProp = list.get(i);

      if (locProp != null) {
        if (locProp.getName().trim().equalsIgnoreCase(templateName)) {
          return locProp;
        }
      }
    }
    return locProp;
  }

  /**
   * Shows and hides property rows, and the query tab, to match an accounting type. QuickBooks,
   * Sage 100 and Explorer Eclipse remove the query tab; Generic ODBC and Generic SQL keep or
   * restore it. For any other type string the final branch only restores entity groups and leaves
   * connection fields as they were.
   */
  private void updatePropertiesUI(String connectionType) {
    if (connectionType.trim().equalsIgnoreCase("Quickbooks")) {
      // QuickBooks shows the pay code mapping plus division and company file, and hides every
      // entity import group and the server, database and credential fields.
      hideProperties_QuickbooksPayCode(false);
      hideProperties_Budget(true);
      hideProperties_Employee(true);
      hideProperties_Extra(true);
      hideProperties_LocAppend(true);
      hideProperties_Location(true);
      hideProperties_Task(true);
      hideProperties_Asset(true);
      getImportProperty("Windows Authentication").setHidden(true);
      getImportProperty("Acct Division").setHidden(false);
      getImportProperty("Acct Server").setHidden(true);
      getImportProperty("Acct Drive").setHidden(true);
      getImportProperty("Acct Company").setHidden(true);
      getImportProperty("Acct Database").setHidden(true);
      getImportProperty("Acct Port").setHidden(true);
      getImportProperty("Acct User").setHidden(true);
      getImportProperty("Acct Password").setHidden(true);
      getImportProperty("Quickbooks Company File").setHidden(false);
      getImportProperty(TemplateProperties.settingsLocationNameFormat).setHidden(true);
      getImportProperty(TemplateProperties.settingsTaskNameFormat).setHidden(true);
      getImportProperty(TemplateProperties.settingsAssetNameFormat).setHidden(true);

      // Index 1 is the query tab whenever there is more than one tab, as built by initGUI.
      if (mainTabPane.getTabCount() > 1) {
        mainTabPane.removeTabAt(1);
      }
    } else if (connectionType.trim().equalsIgnoreCase(
        "Sage 100")) {
      // Sage 100 hides the extra fields with the Sage variant, which leaves the "Extra/Phase Level
      // Query Active" flag visible.
      hideProperties_QuickbooksPayCode(true);
      hideProperties_Budget(true);
      hideProperties_Employee(true);
      hideSage100Properties_Extra(true);
      hideProperties_LocAppend(true);
      hideProperties_Location(true);
      hideProperties_Task(true);
      hideProperties_Asset(true);
      getImportProperty("Windows Authentication").setHidden(true);
      // Windows authentication is hidden and also forced off, so a value carried over from another
      // type cannot apply.
      getImportProperty("Windows Authentication").setValue(Boolean.FALSE);
      getImportProperty("Acct Division").setHidden(false);

      // The legacy preference switches between a drive path and a server address as the way to
      // reach the Sage 100 data.
      if (prefs.mbLegacy()) {
        getImportProperty("Acct Server").setHidden(true);
        getImportProperty("Acct Drive").setHidden(false);
      } else {
        getImportProperty("Acct Server").setHidden(false);
        getImportProperty("Acct Drive").setHidden(true);
      }
      getImportProperty("Acct Company").setHidden(false);
      getImportProperty("Acct Database").setHidden(true);
      getImportProperty("Acct Port").setHidden(true);
      getImportProperty("Acct User").setHidden(false);
      getImportProperty("Acct Password").setHidden(false);
      getImportProperty("Quickbooks Company File").setHidden(true);
      getImportProperty(TemplateProperties.settingsLocationNameFormat).setHidden(false);
      getImportProperty(TemplateProperties.settingsTaskNameFormat).setHidden(false);
      getImportProperty(TemplateProperties.settingsAssetNameFormat).setHidden(false);

      if (mainTabPane.getTabCount() > 1) {
        mainTabPane.removeTabAt(1);
      }
    }  else if (connectionType.trim().equalsIgnoreCase("Explorer Eclipse")) {
      // Explorer Eclipse connects by server, database, user and password; drive, company and port
      // stay hidden.
      hideProperties_QuickbooksPayCode(true);
      hideProperties_Budget(true);
      hideProperties_Employee(true);
      hideSage100Properties_Extra(true);
      hideProperties_LocAppend(true);
      hideProperties_Location(true);
      hideProperties_Task(true);
      hideProperties_Asset(true);
      getImportProperty("Windows Authentication").setHidden(true);
      getImportProperty("Windows Authentication").setValue(Boolean.FALSE);
      getImportProperty("Acct Division").setHidden(false);
      getImportProperty("Acct Server").setHidden(false);
      getImportProperty("Acct Drive").setHidden(true);
      getImportProperty("Acct Company").setHidden(true);
      getImportProperty("Acct Database").setHidden(false);
      getImportProperty("Acct Port").setHidden(true);
      getImportProperty("Acct User").setHidden(false);
      getImportProperty("Acct Password").setHidden(false);
      getImportProperty("Quickbooks Company File").setHidden(true);
      getImportProperty(TemplateProperties.settingsLocationNameFormat).setHidden(false);
      getImportProperty(TemplateProperties.settingsTaskNameFormat).setHidden(false);
      getImportProperty(TemplateProperties.settingsAssetNameFormat).setHidden(false);

      if (mainTabPane.getTabCount() > 1) {
        mainTabPane.removeTabAt(1);
      }
	} else {
      // JTabbedPane.addTab first removes the component if it is already a tab, so calling this
      // when the query tab is present does not duplicate it.
      mainTabPane.addTab("Accounting Query", null, queryPanel);
      hideProperties_QuickbooksPayCode(true);
      hideProperties_Budget(true);
      // Every database-backed type shows all entity import groups; budgets stay hidden for every
      // type handled here.
      hideProperties_Employee(false);
      hideProperties_Extra(false);
      hideProperties_LocAppend(false);
      hideProperties_Location(false);
      hideProperties_Task(false);
      hideProperties_Asset(false);
      getImportProperty("Quickbooks Company File").setHidden(true);
      getImportProperty(TemplateProperties.settingsLocationNameFormat).setHidden(false);
      getImportProperty(TemplateProperties.settingsTaskNameFormat).setHidden(false);
      getImportProperty(TemplateProperties.settingsAssetNameFormat).setHidden(false);

      if (connectionType.trim().equalsIgnoreCase("Generic ODBC")) {
        // Generic ODBC shows Windows authentication and turns it on; only division, database and
        // credentials are shown besides it.
        getImportProperty("Windows Authentication").setHidden(false);
        getImportProperty("Windows Authentication").setValue(Boolean.TRUE);
        getImportProperty("Acct Division").setHidden(false);
        getImportProperty("Acct Server").setHidden(true);
        getImportProperty("Acct Drive").setHidden(true);
        getImportProperty("Acct Company").setHidden(true);
        getImportProperty("Acct Database").setHidden(false);
        getImportProperty("Acct Port").setHidden(true);
        getImportProperty("Acct User").setHidden(false);
        getImportProperty("Acct Password").setHidden(false);
      } else if (connectionType.trim().equalsIgnoreCase("Generic SQL")) {
        // Generic SQL exposes every connection field and turns Windows authentication off.
        getImportProperty("Windows Authentication").setHidden(true);
        getImportProperty("Windows Authentication").setValue(Boolean.FALSE);
        getImportProperty("Acct Division").setHidden(false);
        getImportProperty("Acct Server").setHidden(false);
        getImportProperty("Acct Drive").setHidden(false);
        getImportProperty("Acct Company").setHidden(false);
        getImportProperty("Acct Database").setHidden(false);
        getImportProperty("Acct Port").setHidden(false);
        getImportProperty("Acct User").setHidden(false);
        getImportProperty("Acct Password").setHidden(false);
      }
    }

    try {
      // Pin Length is read-only in the table; its value always comes from the company's configured
      // PIN digit length whenever this method runs.
      getImportProperty("Pin Length").setValue(
          CompanyDataManager.getInstance().getCompany().getPinDigitLength());
    } catch (IOException e) {
      e.printStackTrace();
      Utils.showExceptionDialog(e, "PIN Length");
    }
    // Collapsing everything and then expanding row 0 together with its children leaves only the
    // first category, "Accounting Connection", open.
    _table.collapseAll();
    _table.expandRow(0, true);
  }

  /**
   * Shows the five supported accounting types in a combo box and returns the chosen text, or an
   * empty string when the dialog is not confirmed with OK.
   */
  private String askForConnectionType() {
    Object[] message = new Object[2];
    message[0] = "<html>Please select the accounting connection type:</html>";
    JComboBox cb = new JComboBox();
    cb.addItem("Generic ODBC");
    cb.addItem("Quickbooks");
    cb.addItem("Sage 100");
    cb.addItem("Explorer Eclipse");
    cb.addItem("Generic SQL");
    message[1] = cb;

    String[] options = {"OK", "Cancel"};
    int status = JideOptionPane.showOptionDialog(
        this,
        message,
        "Accounting Selection",
        JOptionPane.DEFAULT_OPTION,
        JOptionPane.INFORMATION_MESSAGE,
        null,
        options,
        options[0]);
    String connectionType = "";

    // OK is option 0, which equals OK_OPTION; Cancel returns 1 and closing the window returns -1,
    // both leaving the empty string.
    if (status == JideOptionPane.OK_OPTION) {
      connectionType = cb.getSelectedItem().toString();
    }
    return connectionType;
  }

  /**
   * Sets every property to an empty string, booleans and "Acct Type" included; setValue fires a
   * change event for each value that differs.
   */
  private void clearTemplate() {
    int i = 0, n = 0;
    ImportProperty locProp = null;
    n = list.size();

    for (i = 0; i < n; i++) {
      locProp = list.get(i);
      locProp.setValue("");
    }
  }

  /**
   * Adds the .xmgson suffix when missing, for example "jobs" becomes "jobs.xmgson". If the parent
   * folder is not the active folder, the user may redirect the save there, so "/tmp/jobs.xmgson"
   * becomes "<active>/jobs.xmgson" on Yes and stays unchanged on No.
   */
  private String getNormalizedTemplateFilePath(String newFilePath) {
    if (!newFilePath.endsWith(".xmgson")) {
      newFilePath += ".xmgson";
    }
    File newFile = new File(newFilePath);
    if (!newFile.getParentFile().equals(activeFolder)) {
      System.out.println("OpenFile NOT in active folder: " + openFile.getPath());
      int yesNo = JOptionPane.showConfirmDialog(
          this,
          "Warning! You are saving the template to a location where it cannot be " +
          "used. \nSave " + "\"" + newFile.getName()  + "\"" + "to the \"active\" " +
          "folder instead?",
          "Save Location Warning",
          JOptionPane.YES_NO_OPTION,
          JOptionPane.WARNING_MESSAGE);
      if (yesNo == JOptionPane.YES_OPTION) {
        newFile = new File(activeFolder, newFile.getName());
      }
    }
    return newFile.getPath();
  }

  /**
   * Saves the open template. clearAfterSave blanks the values after writing, used before loading
   * or creating another template. saveBtn marks a save the user asked for: it shows the
   * confirmation and may load QuickBooks pay codes.
   */
  private void saveTemplate(boolean clearAfterSave, boolean saveBtn)
      throws IOException {
    // Repaints from the map before writing, so values committed by a stopped editor also appear in
    // the table.
    model.fireTableDataChanged();
    File currentFile = null;
    TemplateProperties templateProperties;

    if ((openFile != null)
        || ((openFile != null)
            && openFile.getPath().trim().equalsIgnoreCase(""))) {

      // A new, untitled template has no chosen name yet, so this path asks for one with a save
      // dialog in place of writing to the placeholder file.
      if (!originalSource) {
        // Set before the dialog, so if the user cancels, the next save writes straight to the
        // untitled placeholder path without asking again.
        originalSource = true;
        currentFile = new File(openFile.getPath());
        String newFilePath = TimeSuiteUtils.askForSaveAsFile(
            this,
            new XMGsonFileFilter(),
            new XMGsonFileView(),
            currentFile);

        if ((newFilePath != null) && (newFilePath != null)
            && !newFilePath.trim().equalsIgnoreCase("")) {
          newFilePath = getNormalizedTemplateFilePath(newFilePath);
          File newFile = new File(newFilePath);

          // Overwriting an existing file needs confirmation; on No nothing is written and openFile
          // keeps the placeholder path.
          if (newFile.exists()) {
            int yesNo = JOptionPane.showConfirmDialog(this,
                newFile.getName() + " already exists. Would you like to replace it?",
                "Confirm Save", JOptionPane.YES_NO_OPTION);

            if (yesNo == JOptionPane.YES_OPTION) {
              templateManager.saveTemplate(newFilePath);

              if (clearAfterSave) {
                clearTemplate();
              }
              openFile = newFile;
              setDisplayTitle(openFile.getPath());
            } else {
              JOptionPane.showMessageDialog(this, "Template was not saved.",
                  "Information", JOptionPane.INFORMATION_MESSAGE, null);
            }
          } else {
            templateManager.saveTemplate(newFilePath);

            if (clearAfterSave) {
              clearTemplate();
            }
            openFile = newFile;
            setDisplayTitle(openFile.getPath());
          }
        } else {
          JOptionPane.showMessageDialog(this, "Template was not saved.",
              "Information", JOptionPane.INFORMATION_MESSAGE, null);
        }
      } else {
        // A template that already has its own file is written back to the same path without any
        // dialog.
        templateManager.saveTemplate(openFile.getPath());

        if (clearAfterSave) {
          clearTemplate();
        }

        if (saveBtn) {
          JOptionPane.showMessageDialog(this, "Template was saved.",
              "Information", JOptionPane.INFORMATION_MESSAGE, null);
        }
      }
    }
    // After a user save of a QuickBooks template while disconnected, a non-empty company file path
    // triggers loadQbPayrollData, which tries to connect and refresh the pay code choices.
    if (saveBtn) {
      templateProperties = templateManager.getTemplateProperties1();

      if (isAcctType_Quickbooks(templateProperties)
          && !QBConnectionManager.isConnected()) {
        String qbFilePath = templateProperties.getAcctQbFileProp();
        
        if (qbFilePath.isEmpty() == false) {
        	loadQbPayrollData();
        }
      }
    }
  }

  /**
   * Writes the open template under a new name chosen by the user. Unlike saveTemplate it never
   * clears values or changes originalSource, and a cancelled dialog saves nothing and shows no
   * message.
   */
  private void saveAsTemplate()
      throws IOException {
    model.fireTableDataChanged();
    File currentFile = null;

    if ((openFile != null)
        || ((openFile != null)
            && openFile.getPath().trim().equalsIgnoreCase(""))) {
      currentFile = new File(openFile.getPath());
      String newFilePath = TimeSuiteUtils.askForSaveAsFile(
          this,
          new XMGsonFileFilter(),
          new XMGsonFileView(),
          currentFile);

      // A cancelled or blank choice skips saving entirely; otherwise the path is normalized and
      // may be redirected to the active folder.
      if ((newFilePath != null) && (newFilePath != null)
          && !newFilePath.trim().equalsIgnoreCase("")) {
        newFilePath = getNormalizedTemplateFilePath(newFilePath);
        File newFile = new File(newFilePath);

        if (newFile.exists()) {
          int yesNo = JOptionPane.showConfirmDialog(this,
              newFile.getName() + " already exists. Would you like to replace it?",
              "Confirm Save", JOptionPane.YES_NO_OPTION);

          if (yesNo == JOptionPane.YES_OPTION) {
            templateManager.saveTemplate(newFilePath);
            openFile = newFile;
            setDisplayTitle(openFile.getPath());
          } else {
            JOptionPane.showMessageDialog(this, "Template was not saved.",
                "Information", JOptionPane.INFORMATION_MESSAGE, null);
          }
        } else {
          templateManager.saveTemplate(newFilePath);
          openFile = newFile;
          setDisplayTitle(openFile.getPath());
        }
      }
    }
  }

  /**
   * Asks for a template and loads it. When the dialog is cancelled and a template was open, that
   * template is reloaded from disk, which drops unsaved edits. Any successful load then refreshes
   * the visible fields, the connection manager and, for QuickBooks, the pay codes.
   */
  private void openTemplate() throws IOException {
	boolean reload = false;

	// Remembered before the dialog so a cancelled choice can fall back to the template that was
	// open.
	String tempPath = null;
	if (openFile != null) {
	    tempPath = openFile.getPath();
    } 
    // The file dialog starts in the active folder and filters for template files.
    String path = TimeSuiteUtils.askForNewFileFilter(this,
        new XMGsonFileFilter(), new XMGsonFileView(), activeFolder);

    if ((path != null) && !path.trim().equalsIgnoreCase("")) {
    	  openFile = new File(path);
    }

    if ((path != null)
        && ((path == null) || !path.trim().equalsIgnoreCase(""))) {
      openFile = new File(path);

      // A .pxlxml file is loaded with the second argument true, and the frame then treats it as
      // the .xmgson file of the same base name: "jobs.pxlxml" becomes "jobs.xmgson", which is
      // where the next save writes.
      if ((openFile.getName() != null)
          && (openFile.getName().indexOf(".pxlxml") > -1)) {
        templateManager.loadTemplate(path, true);
        reload = true;

        path = path.substring(0, path.indexOf(".pxlxml"));
        path = path + ".xmgson";
        openFile = new File(path);
        setDisplayTitle(path);
      } else {
        setDisplayTitle(path);
        templateManager.loadTemplate(path, false);
        reload = true;
      }
    } else if (tempPath != null) {
      // Nothing was chosen, so the previous template is read again from its file.
      openFile = new File(tempPath);
      setDisplayTitle(tempPath);
      templateManager.loadTemplate(tempPath, false);
      reload = true;
    }

    if (reload) {
      TemplateProperties templateProperties;
      templateProperties = templateManager.getTemplateProperties1();
      updatePropertiesUI(templateProperties.getAcctTypeProp());
      // A new ConnectionManager is built from the loaded properties, so Connect uses the settings
      // of the template now on screen.
      connectionManager = new ConnectionManager(templateProperties);
      model.fireTableDataChanged();

      if (isAcctType_Quickbooks(templateProperties)) {
        loadQbPayrollData();
      }
    }
  }

  /**
   * Closes both accounting connections, then saves an open template, clearing values after the
   * write, and records its path in preferences so the next frame reopens it. A new, unsaved
   * template makes this save ask for a file name.
   */
  @Override
  public void dispose() {
	if (QBConnectionManager.isConnected()) {
	  QBConnectionManager.closeQBConnection();
	}
    try {
		ODBCDatabase.getInstance().disconnectODBC();
	} catch (SQLException sqlE) {
		// A disconnect failure is only printed; closing still goes on.
		sqlE.printStackTrace();
	}

    if (openFile != null) {
      try {
        saveTemplate(true, false);
      } catch (IOException e) {
        e.printStackTrace();
      }
      // The path is stored even when the save failed, so the next frame will try to open this same
      // file.
      prefs.setTemplatePath(openFile.getPath());
      prefs.updatePrefs();
      setVisible(false);
      super.dispose();
    } else {
      setVisible(false);
      super.dispose();
    }
  }

  /**
   * Builds "<title> - Import Settings", with " - Oracle Connection" and/or " - FoxPro Connection"
   * appended when those preferences are set; for "active/jobs.xmgson" the title reads
   * "active/jobs.xmgson - Import Settings". A null title shows just the base text.
   */
  private void setDisplayTitle(String title) {
    String localTitle = "Import Settings";

    if (prefs.isOracle()) {
      localTitle += " - Oracle Connection";
    }

    if (prefs.isFoxPro()) {
      localTitle += " - FoxPro Connection";
    }

    if (title == null) {
      setTitle(localTitle);
    } else {
      setTitle(title + " - " + localTitle);
    }
  }

  /**
   * Runs the statement from the query editor on a new thread so the window stays responsive while
   * it runs. Updates, deletes and select-into statements go to executeUpdate and leave the result
   * table as it was.
   */
  public void executeQuery() {
    Thread queryThread = new Thread(new Runnable() {
      public void run() {
        String query = getQueryText();

        if (isUpdate(query)) {
          databaseDataset.executeUpdate(query);
        } else {
          progress.setStatus("Executing Query...");

          try {
            // The result table gets a fresh model built from the query, then column widths and the
            // row and column counts are refreshed.
            resultTable.setModel(databaseDataset.getTableModel(query));
            setPreferredTableWidth(resultTable);
            progress.setStatus("Finished Executing");
            updateStatistics();
          } catch (SQLException sqlE) {
            // An SQL error shows the driver's message; any other failure also prints its stack
            // trace, and both mark the status as "Failed".
            progress.setStatus("Failed");
            JOptionPane.showMessageDialog(null, sqlE.getMessage(), "Error",
                JOptionPane.ERROR_MESSAGE);
          } catch (Exception e) {
            progress.setStatus("Failed");
            e.printStackTrace();
            JOptionPane.showMessageDialog(null, e.getMessage(), "Error",
                JOptionPane.ERROR_MESSAGE);
          }
        }
      }
    });
    queryThread.start();
  }

  /**
   * Sizes each column to the wider of its header and its first row's cell, so long values in later
   * rows may be cut off. A table with no rows is left unchanged, because the first row is needed
   * to measure.
   */
  private void setPreferredTableWidth(JTable table) {
    if (table.getRowCount() <= 0) {
      return;
    }

    TableColumn tableColumn;
    Component component;
    TableCellRenderer renderer;
    Component cellComp;
    TableCellRenderer cellRenderer;
    int column;
    int cellCompWidth;
    int preferredWidth;
    int interCellSpacing;
    int totPrefWidth = 100;

    interCellSpacing = table.getIntercellSpacing().width;

    for (column = 0; column < table.getColumnCount(); ++column) {
      tableColumn = table.getColumnModel().getColumn(column);
      // A column without its own header renderer is measured with the header's default renderer.
      renderer = tableColumn.getHeaderRenderer();

      if (renderer == null) {
        renderer = table.getTableHeader().getDefaultRenderer();
      }
      // Row -1 asks the renderer for the header component, whose preferred width gives the
      // header's width.
      component = renderer.getTableCellRendererComponent(table,
          tableColumn.getHeaderValue(), false, false, -1, column);

      cellRenderer = table.getCellRenderer(0, column);

      if (cellRenderer != null) {
        cellComp = table.prepareRenderer(cellRenderer, 0, column);
        cellCompWidth = (cellComp.getPreferredSize().width + interCellSpacing);
      } else {
        cellCompWidth = 0;
      }
      // Example: a header 60 pixels wide and a first cell 85 pixels wide with 1 pixel of intercell
      // spacing give max(86, 60) = 86.
      preferredWidth = Math.max(cellCompWidth,
          component.getPreferredSize().width);
      tableColumn.setPreferredWidth(preferredWidth);
      totPrefWidth += preferredWidth;
    }
  }

  /**
   * Classifies a statement by keyword pattern after lower-casing it. (?s) lets ".*" cross line
   * breaks, so a multi-line statement still matches, and \b keeps whole words only. "UPDATE jobs
   * SET x = 1" and "select a into b from c" count as updates; "select * from updates" does not,
   * because "updates" is not the whole word "update".
   */
  public Boolean isUpdate(String originalQuery) {
    String query = originalQuery.toLowerCase();

    if (query.matches("(?s).*\\bupdate\\b.*\\bset\\b.*")) {
      return true;
    } else if (query.matches("(?s).*\\bdelete\\b.*\\bfrom\\b.*")) {
      return true;
    } else if (query.matches("(?s).*\\bselect\\b.*\\binto\\b.*")) {
      return true;
    }
    return false;
  }

  /**
   * Selected text wins over the whole editor, so a single statement can be run out of a longer
   * script; with no selection the whole text is used.
   */
  public String getQueryText() {
    String query = "";

    if (queryText.getSelectedText().length() > 0) {
      query = queryText.getSelectedText();
    } else {
      query = queryText.getText();
    }

    return query;
  }

  /**
   * Builds a "Control Center Connection" group with server, database, port, user and password; the
   * password is held as char[] with the password converter context.
   */
  private void createProperties_EntConnection() {
    ImportProperty property;

    // connection
    property = new ImportProperty("Server",
        "Control Center Server Address. e.g. production.acme.com", String.class,
        "Control Center Connection");
    addProperty("Server", property);

    property = new ImportProperty("Database",
        "Control Center database name. e.g. acmedb", String.class,
        "Control Center Connection");
    addProperty("Database", property);

    property = new ImportProperty("Port", "Control Center port. e.g. 1433",
        String.class, "Control Center Connection");
    addProperty("Port", property);

    property = new ImportProperty("User", "Control Center Database User Name.",
        String.class, "Control Center Connection");
    addProperty("User", property);

    property = new ImportProperty("Password",
        "Control Center Database User Password.", char[].class,
        "Control Center Connection");
    property.setConverterContext(PasswordConverter.CONTEXT);
    addProperty("Password", property);
  }

  /**
   * Builds the "Accounting Connection" group. It covers every connection field used by any
   * accounting type; updatePropertiesUI later hides the ones a given type does not use.
   */
  private void createProperties_AcctConnection() {
    ImportProperty property;
    property = new ImportProperty("Acct Type", "Accounting Connection Type",
          String.class, "Accounting Connection");
    // The type is chosen only through the New dialog, so the row is read-only in the table.
    property.setEditable(false);
    propertyMap.put("Acct Type", property);
    list.add(property);
    property = new ImportProperty("Windows Authentication",
        "This option allows connections to go through windows ODBC connection setup.",
        Boolean.class, "Accounting Connection");
    // The checkbox editor context makes this Boolean row a toggle instead of a text field.
    property.setEditorContext(BooleanCheckBoxCellEditor.CONTEXT);
    property.setCategory("Accounting Connection");
    propertyMap.put("Windows Authentication", property);
    list.add(property);
    property = new ImportProperty("Acct Division",
        "Pulling data from multiple sources would require a unique division " +
        "name for sorting. e.g. Phoenix  Division, Dallas Division", String[].class,
        "Accounting Connection");
    // Uses the "NameFormat" combo editor; the table model's converter context fills it with the
    // division names loaded in the constructor.
    property.setEditorContext(new EditorContext("NameFormat"));
    propertyMap.put("Acct Division", property);
    list.add(property);
    property = new ImportProperty("Acct Server",
        "Accounting server address. e.g. production.acme.com", String.class,
        "Accounting Connection");
    propertyMap.put("Acct Server", property);
    list.add(property);
    property = new ImportProperty("Acct Drive",
        "Accounting Drive", String.class,
        "Accounting Connection");
    propertyMap.put("Acct Drive", property);
    list.add(property);
    property = new ImportProperty("Acct Company", "Accounting Company",
        String.class, "Accounting Connection");
    propertyMap.put("Acct Company", property);
    list.add(property);
    property = new ImportProperty("Acct Database",
        "Accounting database name. e.g. acmedb", String.class,
        "Accounting Connection");
    propertyMap.put("Acct Database", property);
    list.add(property);
    property = new ImportProperty("Acct Port", "Accounting port. e.g. 1433",
        String.class, "Accounting Connection");
    propertyMap.put("Acct Port", property);
    list.add(property);
    property = new ImportProperty("Acct User",
        "Accounting database user name.", String.class,
        "Accounting Connection");
    propertyMap.put("Acct User", property);
    list.add(property);
    property = new ImportProperty("Acct Password",
        "Accounting database password.", char[].class,
        "Accounting Connection");
    // Typed as char[] with both password contexts, so the value is shown masked and typed into a
    // password field; ImportProperty.setValue stores the result as a String.
    property.setConverterContext(PasswordConverter.CONTEXT);
    property.setEditorContext(PasswordCellEditor.CONTEXT);
    propertyMap.put("Acct Password", property);
    list.add(property);
    property = new ImportProperty("Quickbooks Company File",
        "Select the Quickbooks company file to allow offline access.",
        String.class, "Accounting Connection");
    // The file name converter and FileNameCellEditor.CONTEXT pair this row with the QuickBooks
    // file chooser registered in initCellEditorManager.
    property.setConverterContext(StringConverter.CONTEXT_FILENAME);
    property.setEditorContext(FileNameCellEditor.CONTEXT);
    addProperty("Quickbooks Company File", property);
  }

  /**
   * Six mapping rows, one per time category, each edited as a combo whose choices come from
   * qbPayCodesAL through the table model.
   */
  private void createProperties_QbPayCodes() {
    ImportProperty property;

    property = new ImportProperty("Regular",
        "Quickbooks Pay Code Regular time is mapped to.", String[].class,
        "Quickbooks Pay Codes");
    property.setEditorContext(new EditorContext("NameFormat"));
    addProperty("Regular", property);
    property = new ImportProperty("Overtime 1",
        "Quickbooks Pay Code Overtime 1 time is mapped to.", String[].class,
        "Quickbooks Pay Codes");
    property.setEditorContext(new EditorContext("NameFormat"));
    addProperty("Overtime 1", property);
    property = new ImportProperty("Overtime 2",
        "Quickbooks Pay Code Overtime 2 time is mapped to.", String[].class,
        "Quickbooks Pay Codes");
    property.setEditorContext(new EditorContext("NameFormat"));
    addProperty("Overtime 2", property);
    property = new ImportProperty("Holiday",
        "Quickbooks Pay Code Holiday time is mapped to.", String[].class,
        "Quickbooks Pay Codes");
    property.setEditorContext(new EditorContext("NameFormat"));
    addProperty("Holiday", property);
    property = new ImportProperty("Sick",
        "Quickbooks Pay Code Sick time is mapped to.", String[].class,
        "Quickbooks Pay Codes");
    property.setEditorContext(new EditorContext("NameFormat"));
    addProperty("Sick", property);
    property = new ImportProperty("Vacation",
        "Quickbooks Pay Code Vacation time is mapped to.", String[].class,
        "Quickbooks Pay Codes");
    property.setEditorContext(new EditorContext("NameFormat"));
    addProperty("Vacation", property);
  }

  /**
   * Builds the "Import Settings" group that controls PIN use, how names are shown, and task
   * restrictions.
   */
  private void createProperties_ImportSettings() {
    ImportProperty property;

    // Read-only; updatePropertiesUI fills it from the company's PIN digit length, and the model
    // offers 0 and 4 through 10 as choices.
    property = new ImportProperty("Pin Length", "Length of pin being used for authentication", String[].class,
        "Import Settings");
    property.setEditable(false);
    property.setEditorContext(new EditorContext("PinLength"));
    propertyMap.put("Pin Length", property);
    list.add(property);
    // The model limits this row to "None" or the two PIN source constants defined in
    // TemplateProperties.
    property = new ImportProperty(TemplateProperties.settingsEmployeePin,
          TemplateProperties.settingsEmployeePinDesc, String[].class,
          "Import Settings");
    property.setEditorContext(new EditorContext("NameFormat"));
    propertyMap.put(TemplateProperties.settingsEmployeePin, property);
    list.add(property);

    property = new ImportProperty(TemplateProperties.settingsLocationNameFormat,
          TemplateProperties.settingsLocationNameFormatDesc, String[].class,
          "Import Settings");
    property.setEditorContext(new EditorContext("NameFormat"));
    propertyMap.put(TemplateProperties.settingsLocationNameFormat, property);
    list.add(property);

    property = new ImportProperty(TemplateProperties.settingsTaskNameFormat,
          TemplateProperties.settingsTaskNameFormatDesc, String[].class,
          "Import Settings");
    property.setEditorContext(new EditorContext("NameFormat"));
    propertyMap.put(TemplateProperties.settingsTaskNameFormat, property);
    list.add(property);

    property = new ImportProperty(TemplateProperties.settingsAssetNameFormat,
          TemplateProperties.settingsAssetNameFormatDesc, String[].class,
          "Import Settings");
    property.setEditorContext(new EditorContext("NameFormat"));
    propertyMap.put(TemplateProperties.settingsAssetNameFormat, property);
    list.add(property);

    property = new ImportProperty(TemplateProperties.settingsUseTaskRestrictions,
        TemplateProperties.settingsUseTaskRestrictionsDesc, Boolean.class,
        "Import Settings");
    property.setEditorContext(BooleanCheckBoxCellEditor.CONTEXT);
    property.setCategory("Import Settings");
    propertyMap.put(TemplateProperties.settingsUseTaskRestrictions, property);
    list.add(property);
  }

  /**
   * Builds the employee group: the active flag, source table and where clause, then one field
   * mapping per employee attribute, with custom fields appended last.
   */
  private void createProperties_EmpProperties() {
    ImportProperty property;

    // This flag both turns the employee import on and, when TRUE, colours the employee category
    // header green.
    property = new ImportProperty(TemplateProperties.empActive,
        TemplateProperties.empActiveDesc, Boolean.class,
        TemplateProperties.CAT_EMP_PROPERTIES);
    property.setEditorContext(BooleanCheckBoxCellEditor.CONTEXT);
    // Preferred rows mark the key fields of each group: active, table, code and names.
    property.setPreferred(true);
    propertyMap.put(TemplateProperties.empActive, property);
    list.add(property);
    property = new ImportProperty(TemplateProperties.empTable,
        TemplateProperties.empTableDesc, String.class,
        TemplateProperties.CAT_EMP_PROPERTIES);
    property.setPreferred(true);
    propertyMap.put(TemplateProperties.empTable, property);
    list.add(property);
    property = new ImportProperty(TemplateProperties.empWhere,
        TemplateProperties.empWhereDesc, String.class,
        TemplateProperties.CAT_EMP_PROPERTIES);
    propertyMap.put(TemplateProperties.empWhere, property);
    list.add(property);
    property = new ImportProperty(TemplateProperties.empCode,
        TemplateProperties.empCodeDesc, String.class,
        TemplateProperties.CAT_EMP_PROPERTIES);
    property.setPreferred(true);
    propertyMap.put(TemplateProperties.empCode, property);
    list.add(property);
    property = new ImportProperty(TemplateProperties.empFullName,
        TemplateProperties.empFullNameDesc, String.class,
        TemplateProperties.CAT_EMP_PROPERTIES);
    propertyMap.put(TemplateProperties.empFullName, property);
    list.add(property);
    property = new ImportProperty(TemplateProperties.empFirstName,
        TemplateProperties.empFirstNameDesc, String.class,
        TemplateProperties.CAT_EMP_PROPERTIES);
    property.setPreferred(true);
    propertyMap.put(TemplateProperties.empFirstName, property);
    list.add(property);
    property = new ImportProperty(TemplateProperties.empMiddleName,
        TemplateProperties.empMiddleNameDesc, String.class,
        TemplateProperties.CAT_EMP_PROPERTIES);
    propertyMap.put(TemplateProperties.empMiddleName, property);
    list.add(property);
    property = new ImportProperty(TemplateProperties.empLastName,
        TemplateProperties.empLastNameDesc, String.class,
        TemplateProperties.CAT_EMP_PROPERTIES);
    property.setPreferred(true);
    propertyMap.put(TemplateProperties.empLastName, property);
    list.add(property);
    property = new ImportProperty(TemplateProperties.empAddress,
        TemplateProperties.empAddressDesc, String.class,
        TemplateProperties.CAT_EMP_PROPERTIES);
    propertyMap.put(TemplateProperties.empAddress, property);
    list.add(property);
    property = new ImportProperty(TemplateProperties.empCity,
        TemplateProperties.empCityDesc, String.class,
        TemplateProperties.CAT_EMP_PROPERTIES);
    propertyMap.put(TemplateProperties.empCity, property);
    list.add(property);
    property = new ImportProperty(TemplateProperties.empState,
        TemplateProperties.empStateDesc, String.class,
        TemplateProperties.CAT_EMP_PROPERTIES);
    propertyMap.put(TemplateProperties.empState, property);
    list.add(property);
    property = new ImportProperty(TemplateProperties.empZip,
        TemplateProperties.empZipDesc, String.class,
        TemplateProperties.CAT_EMP_PROPERTIES);
    propertyMap.put(TemplateProperties.empZip, property);
    list.add(property);
    property = new ImportProperty(TemplateProperties.empCountry,
        TemplateProperties.empCountryDesc, String.class,
        TemplateProperties.CAT_EMP_PROPERTIES);
    propertyMap.put(TemplateProperties.empCountry, property);
    list.add(property);
    property = new ImportProperty(TemplateProperties.empPhone,
        TemplateProperties.empPhoneDesc, String.class,
        TemplateProperties.CAT_EMP_PROPERTIES);
    propertyMap.put(TemplateProperties.empPhone, property);
    list.add(property);
    property = new ImportProperty(TemplateProperties.empSocial,
        TemplateProperties.empSocialDesc, String.class,
        TemplateProperties.CAT_EMP_PROPERTIES);
    propertyMap.put(TemplateProperties.empSocial, property);
    list.add(property);
    property = new ImportProperty(TemplateProperties.empPayGroup,
        TemplateProperties.empPayGroupDesc, String.class,
        TemplateProperties.CAT_EMP_PROPERTIES);
    propertyMap.put(TemplateProperties.empPayGroup, property);
    list.add(property);
    property = new ImportProperty(TemplateProperties.empUnion,
        TemplateProperties.empUnionDesc, String.class,
        TemplateProperties.CAT_EMP_PROPERTIES);
    propertyMap.put(TemplateProperties.empUnion, property);
    list.add(property);
    property = new ImportProperty(TemplateProperties.empUnionClass,
        TemplateProperties.empUnionClassDesc, String.class,
        TemplateProperties.CAT_EMP_PROPERTIES);
    propertyMap.put(TemplateProperties.empUnionClass, property);
    list.add(property);
    property = new ImportProperty(TemplateProperties.empDept,
        TemplateProperties.empDeptDesc, String.class,
        TemplateProperties.CAT_EMP_PROPERTIES);
    propertyMap.put(TemplateProperties.empDept, property);
    list.add(property);
    property = new ImportProperty(TemplateProperties.empCompState,
        TemplateProperties.empCompStateDesc, String.class,
        TemplateProperties.CAT_EMP_PROPERTIES);
    propertyMap.put(TemplateProperties.empCompState, property);
    list.add(property);
    property = new ImportProperty(TemplateProperties.empOccupation,
        TemplateProperties.empOccupationDesc, String.class,
        TemplateProperties.CAT_EMP_PROPERTIES);
    propertyMap.put(TemplateProperties.empOccupation, property);
    list.add(property);
    property = new ImportProperty(TemplateProperties.empEmail,
        TemplateProperties.empEmailDesc, String.class,
        TemplateProperties.CAT_EMP_PROPERTIES);
    propertyMap.put(TemplateProperties.empEmail, property);
    list.add(property);
    property = new ImportProperty(TemplateProperties.empBarcode,
        TemplateProperties.empBarcodeDesc, String.class,
        TemplateProperties.CAT_EMP_PROPERTIES);
    propertyMap.put(TemplateProperties.empBarcode, property);
    list.add(property);
    property = new ImportProperty(TemplateProperties.empCertClass,
        TemplateProperties.empCertClassDesc, String.class,
        TemplateProperties.CAT_EMP_PROPERTIES);
    propertyMap.put(TemplateProperties.empCertClass, property);
    list.add(property);
    property = new ImportProperty(TemplateProperties.empEmergencyContact,
        TemplateProperties.empEmergencyContactDesc, String.class,
        TemplateProperties.CAT_EMP_PROPERTIES);
    propertyMap.put(TemplateProperties.empEmergencyContact, property);
    list.add(property);
    property = new ImportProperty(TemplateProperties.empEmergencyContactPhone,
        TemplateProperties.empEmergencyContactPhoneDesc, String.class,
        TemplateProperties.CAT_EMP_PROPERTIES);
    propertyMap.put(TemplateProperties.empEmergencyContactPhone, property);
    list.add(property);
    property = new ImportProperty(TemplateProperties.empEmergencyContactRelation,
        TemplateProperties.empEmergencyContactRelationDesc, String.class,
        TemplateProperties.CAT_EMP_PROPERTIES);
    propertyMap.put(TemplateProperties.empEmergencyContactRelation, property);
    list.add(property);
    property = new ImportProperty(TemplateProperties.empHireDate,
        TemplateProperties.empHireDateDesc, String.class,
        TemplateProperties.CAT_EMP_PROPERTIES);
    propertyMap.put(TemplateProperties.empHireDate, property);
    list.add(property);
    property = new ImportProperty(TemplateProperties.empHomePhone,
        TemplateProperties.empHomePhoneDesc, String.class,
        TemplateProperties.CAT_EMP_PROPERTIES);
    propertyMap.put(TemplateProperties.empHomePhone, property);
    list.add(property);
    property = new ImportProperty(TemplateProperties.empLanguage,
        TemplateProperties.empLanguageDesc, String.class,
        TemplateProperties.CAT_EMP_PROPERTIES);
    propertyMap.put(TemplateProperties.empLanguage, property);
    list.add(property);
    property = new ImportProperty(TemplateProperties.empLastRaiseDate,
        TemplateProperties.empLastRaiseDateDesc, String.class,
        TemplateProperties.CAT_EMP_PROPERTIES);
    propertyMap.put(TemplateProperties.empLastRaiseDate, property);
    list.add(property);
    property = new ImportProperty(TemplateProperties.empTerminationDate,
        TemplateProperties.empTerminationDateDesc, String.class,
        TemplateProperties.CAT_EMP_PROPERTIES);
    propertyMap.put(TemplateProperties.empTerminationDate, property);
    list.add(property);
    property = new ImportProperty(TemplateProperties.empUnionLocal,
        TemplateProperties.empUnionLocalDesc, String.class,
        TemplateProperties.CAT_EMP_PROPERTIES);
    propertyMap.put(TemplateProperties.empUnionLocal, property);
    list.add(property);
    property = new ImportProperty(TemplateProperties.empWage,
        TemplateProperties.empWageDesc, String.class,
        TemplateProperties.CAT_EMP_PROPERTIES);
    propertyMap.put(TemplateProperties.empWage, property);
    list.add(property);
    // Custom employee fields come after the built-in ones; if reading them fails, an error is
    // shown and the built-in rows are kept.
    try {
      for (ImportProperty customProperty : CustomFieldUtils.getEmployeeCustomFieldImportProperties()) {
        propertyMap.put(customProperty.getName(), customProperty);
        list.add(customProperty);
      }
    } catch (IOException ioe) {
      ioe.printStackTrace();
      Utils.showExceptionDialog(ioe,
          TemplateProperties.CAT_EMP_PROPERTIES + " Custom Fields");
    }
  }

  /**
   * Builds the location group; its reduction and name-append settings are added after the location
   * custom fields, so they appear at the end of the group.
   */
  private void createProperties_LocProperties() {
    ImportProperty property;

    property = new ImportProperty(TemplateProperties.locActive,
        TemplateProperties.locActiveDesc, Boolean.class,
        TemplateProperties.CAT_LOC_PROPERTIES);
    property.setEditorContext(BooleanCheckBoxCellEditor.CONTEXT);
    property.setPreferred(true);
    propertyMap.put(TemplateProperties.locActive, property);
    list.add(property);
    property = new ImportProperty(TemplateProperties.locTable,
        TemplateProperties.locTableDesc, String.class,
        TemplateProperties.CAT_LOC_PROPERTIES);
    property.setPreferred(true);
    propertyMap.put(TemplateProperties.locTable, property);
    list.add(property);
    property = new ImportProperty(TemplateProperties.locWhere,
        TemplateProperties.locWhereDesc, String.class,
        TemplateProperties.CAT_LOC_PROPERTIES);
    propertyMap.put(TemplateProperties.locWhere, property);
    list.add(property);
    property = new ImportProperty(TemplateProperties.locCode,
        TemplateProperties.locCodeDesc, String.class,
        TemplateProperties.CAT_LOC_PROPERTIES);
    property.setPreferred(true);
    propertyMap.put(TemplateProperties.locCode, property);
    list.add(property);
    property = new ImportProperty(TemplateProperties.locName,
        TemplateProperties.locNameDesc, String.class,
        TemplateProperties.CAT_LOC_PROPERTIES);
    property.setPreferred(true);
    propertyMap.put(TemplateProperties.locName, property);
    list.add(property);
    property = new ImportProperty(TemplateProperties.locAddress,
        TemplateProperties.locAddressDesc, String.class,
        TemplateProperties.CAT_LOC_PROPERTIES);
    propertyMap.put(TemplateProperties.locAddress, property);
    list.add(property);
    property = new ImportProperty(TemplateProperties.locCity,
        TemplateProperties.locCityDesc, String.class,
        TemplateProperties.CAT_LOC_PROPERTIES);
    propertyMap.put(TemplateProperties.locCity, property);
    list.add(property);
    property = new ImportProperty(TemplateProperties.locState,
        TemplateProperties.locStateDesc, String.class,
        TemplateProperties.CAT_LOC_PROPERTIES);
    propertyMap.put(TemplateProperties.locState, property);
    list.add(property);
    property = new ImportProperty(TemplateProperties.locZip,
        TemplateProperties.locZipDesc, String.class,
        TemplateProperties.CAT_LOC_PROPERTIES);
    propertyMap.put(TemplateProperties.locZip, property);
    list.add(property);
    property = new ImportProperty(TemplateProperties.locCountry,
        TemplateProperties.locCountryDesc, String.class,
        TemplateProperties.CAT_LOC_PROPERTIES);
    propertyMap.put(TemplateProperties.locCountry, property);
    list.add(property);
    property = new ImportProperty(TemplateProperties.locPhone,
        TemplateProperties.locPhoneDesc, String.class,
        TemplateProperties.CAT_LOC_PROPERTIES);
    propertyMap.put(TemplateProperties.locPhone, property);
    list.add(property);
    property = new ImportProperty(TemplateProperties.locBarcode,
        TemplateProperties.locBarcodeDesc, String.class,
        TemplateProperties.CAT_LOC_PROPERTIES);
    propertyMap.put(TemplateProperties.locBarcode, property);
    list.add(property);
    property = new ImportProperty(TemplateProperties.locWCState,
        "Accounting WC State", String.class,
        TemplateProperties.CAT_LOC_PROPERTIES);
    propertyMap.put(TemplateProperties.locWCState, property);
    list.add(property);
    property = new ImportProperty(TemplateProperties.locWCLocal,
        "Accounting WC Local", String.class,
        TemplateProperties.CAT_LOC_PROPERTIES);
    propertyMap.put(TemplateProperties.locWCLocal, property);
    list.add(property);
    property = new ImportProperty(TemplateProperties.locDepartment,
        TemplateProperties.locDepartmentDesc, String.class,
        TemplateProperties.CAT_LOC_PROPERTIES);
    propertyMap.put(TemplateProperties.locDepartment, property);
    list.add(property);
    property = new ImportProperty(TemplateProperties.locLatitude,
        TemplateProperties.locLatitudeDesc, String.class,
        TemplateProperties.CAT_LOC_PROPERTIES);
    propertyMap.put(TemplateProperties.locLatitude, property);
    list.add(property);
    property = new ImportProperty(TemplateProperties.locLongitude,
        TemplateProperties.locLongitudeDesc, String.class,
        TemplateProperties.CAT_LOC_PROPERTIES);
    propertyMap.put(TemplateProperties.locLongitude, property);
    list.add(property);
    property = new ImportProperty(TemplateProperties.locDescription,
        TemplateProperties.locDescriptionDesc, String.class,
        TemplateProperties.CAT_LOC_PROPERTIES);
    propertyMap.put(TemplateProperties.locDescription, property);
    list.add(property);
    property = new ImportProperty(TemplateProperties.locUpdateUserDefined,
        TemplateProperties.locUpdateUserDefinedDesc, Boolean.class,
        TemplateProperties.CAT_LOC_PROPERTIES);
    property.setEditorContext(BooleanCheckBoxCellEditor.CONTEXT);
    propertyMap.put(TemplateProperties.locUpdateUserDefined, property);
    list.add(property);
    try {
      for (ImportProperty customProperty : CustomFieldUtils.getLocationCustomFieldImportProperties()) {
        propertyMap.put(customProperty.getName(), customProperty);
        list.add(customProperty);
      }
    } catch (IOException ioe) {
      ioe.printStackTrace();
      Utils.showExceptionDialog(ioe,
          TemplateProperties.CAT_LOC_PROPERTIES + " Custom Fields");
    }
    // When checked, only codes listed by the reduction query are treated as active, as its
    // description states.
    property = new ImportProperty("Use Reduction Values",
        "Use Reduction Values only. If selected only codes listed in this " +
        "query will be active", Boolean.class,
        TemplateProperties.CAT_LOC_PROPERTIES);
    property.setEditorContext(BooleanCheckBoxCellEditor.CONTEXT);
    propertyMap.put("Use Reduction Values", property);
    list.add(property);
    property = new ImportProperty(TemplateProperties.locReductionQuery,
        TemplateProperties.locReductionQueryDesc, String.class,
        TemplateProperties.CAT_LOC_PROPERTIES);
    propertyMap.put(TemplateProperties.locReductionQuery, property);
    list.add(property);
    property = new ImportProperty(TemplateProperties.locNameAppendQuery,
        TemplateProperties.locNameAppendQueryDesc, String.class,
        TemplateProperties.CAT_LOC_PROPERTIES);
    propertyMap.put(TemplateProperties.locNameAppendQuery, property);
    list.add(property);
  }

  /**
   * Builds the location append group, with the same layout as the location group: active flag,
   * table, where clause, field mappings, then custom fields.
   */
  private void createProperties_LocApendProperties() {
    ImportProperty property;

    property = new ImportProperty(TemplateProperties.locAppendActive,
        TemplateProperties.locAppendActiveDesc, Boolean.class,
        TemplateProperties.CAT_LOC_APPEND_PROPERTIES);
    property.setEditorContext(BooleanCheckBoxCellEditor.CONTEXT);
    property.setPreferred(true);
    propertyMap.put(TemplateProperties.locAppendActive, property);
    list.add(property);
    property = new ImportProperty(TemplateProperties.locAppendTable,
        TemplateProperties.locAppendTableDesc, String.class,
        TemplateProperties.CAT_LOC_APPEND_PROPERTIES);
    property.setPreferred(true);
    propertyMap.put(TemplateProperties.locAppendTable, property);
    list.add(property);
    property = new ImportProperty(TemplateProperties.locAppendWhere,
        TemplateProperties.locAppendWhereDesc, String.class,
        TemplateProperties.CAT_LOC_APPEND_PROPERTIES);
    propertyMap.put(TemplateProperties.locAppendWhere, property);
    list.add(property);
    property = new ImportProperty(TemplateProperties.locAppendCode,
        TemplateProperties.locAppendCodeDesc, String.class,
        TemplateProperties.CAT_LOC_APPEND_PROPERTIES);
    property.setPreferred(true);
    propertyMap.put(TemplateProperties.locAppendCode, property);
    list.add(property);
    property = new ImportProperty(TemplateProperties.locAppendName,
        TemplateProperties.locAppendNameDesc, String.class,
        TemplateProperties.CAT_LOC_APPEND_PROPERTIES);
    property.setPreferred(true);
    propertyMap.put(TemplateProperties.locAppendName, property);
    list.add(property);
    property = new ImportProperty(TemplateProperties.locAppendAddress,
        TemplateProperties.locAppendAddressDesc, String.class,
        TemplateProperties.CAT_LOC_APPEND_PROPERTIES);
    propertyMap.put(TemplateProperties.locAppendAddress, property);
    list.add(property);
    property = new ImportProperty(TemplateProperties.locAppendCity,
        TemplateProperties.locAppendCityDesc, String.class,
        TemplateProperties.CAT_LOC_APPEND_PROPERTIES);
    propertyMap.put(TemplateProperties.locAppendCity, property);
    list.add(property);
    property = new ImportProperty(TemplateProperties.locAppendState,
        TemplateProperties.locAppendStateDesc, String.class,
        TemplateProperties.CAT_LOC_APPEND_PROPERTIES);
    propertyMap.put(TemplateProperties.locAppendState, property);
    list.add(property);
    property = new ImportProperty(TemplateProperties.locAppendZip,
        TemplateProperties.locAppendZipDesc, String.class,
        TemplateProperties.CAT_LOC_APPEND_PROPERTIES);
    propertyMap.put(TemplateProperties.locAppendZip, property);
    list.add(property);
    property = new ImportProperty(TemplateProperties.locAppendCountry,
        TemplateProperties.locAppendCountryDesc, String.class,
        TemplateProperties.CAT_LOC_APPEND_PROPERTIES);
    propertyMap.put(TemplateProperties.locAppendCountry, property);
    list.add(property);
    property = new ImportProperty(TemplateProperties.locAppendPhone,
        TemplateProperties.locAppendPhoneDesc, String.class,
        TemplateProperties.CAT_LOC_APPEND_PROPERTIES);
    propertyMap.put(TemplateProperties.locAppendPhone, property);
    list.add(property);
    property = new ImportProperty(TemplateProperties.locAppendDepartment,
        TemplateProperties.locAppendDepartmentDesc, String.class,
        TemplateProperties.CAT_LOC_APPEND_PROPERTIES);
    propertyMap.put(TemplateProperties.locAppendDepartment, property);
    list.add(property);
    property = new ImportProperty(TemplateProperties.locAppendLatitude,
        TemplateProperties.locAppendLatitudeDesc, String.class,
        TemplateProperties.CAT_LOC_APPEND_PROPERTIES);
    propertyMap.put(TemplateProperties.locAppendLatitude, property);
    list.add(property);
    property = new ImportProperty(TemplateProperties.locAppendLongitude,
        TemplateProperties.locAppendLongitudeDesc, String.class,
        TemplateProperties.CAT_LOC_APPEND_PROPERTIES);
    propertyMap.put(TemplateProperties.locAppendLongitude, property);
    list.add(property);
    try {
      for (ImportProperty customProperty : CustomFieldUtils.getLocationAppendCustomFieldImportProperties()) {
        propertyMap.put(customProperty.getName(), customProperty);
        list.add(customProperty);
      }
    } catch (IOException ioe) {
      ioe.printStackTrace();
      Utils.showExceptionDialog(ioe,
          TemplateProperties.CAT_LOC_APPEND_PROPERTIES + " Custom Fields");
    }
  }

  /**
   * Builds the "Extra Properties" group. Its names are plain literals rather than
   * TemplateProperties constants, so the hide helpers and the style provider must use the same
   * spelling.
   */
  private void createProperties_ExtraProperties() {
    ImportProperty property;

    property = new ImportProperty("Extra/Phase Level Query Active",
        "Activates Extra/Phase Import", Boolean.class, "Extra Properties");
    property.setEditorContext(BooleanCheckBoxCellEditor.CONTEXT);
    property.setPreferred(true);
    propertyMap.put("Extra/Phase Level Query Active", property);
    list.add(property);
    property = new ImportProperty("Extra Table",
        "Enter the accounting extra table. Do not include the key " +
        "word \"from\"", String.class, "Extra Properties");
    property.setPreferred(true);
    propertyMap.put("Extra Table", property);
    list.add(property);
    property = new ImportProperty("Extra Where",
        "Enter the where clause for extra reduction. Do not include the key " +
        "word \"where\". e.g. extra.active = true", String.class,
        "Extra Properties");
    propertyMap.put("Extra Where", property);
    list.add(property);
    property = new ImportProperty("Extra Parent Code",
          TemplateProperties.extraParentCodeDesc, String.class,
          "Extra Properties");
    propertyMap.put("Extra Parent Code", property);
    list.add(property);
    property = new ImportProperty("Extra Code",
        "Accounting extra code key item used to communicate between two systems.",
        String.class, "Extra Properties");
    property.setPreferred(true);
    propertyMap.put("Extra Code", property);
    list.add(property);
    property = new ImportProperty("Extra Name",
        "Accounting extra name field.", String.class, "Extra Properties");
    property.setPreferred(true);
    propertyMap.put("Extra Name", property);
    list.add(property);
    property = new ImportProperty("Extra Address",
        "Accounting extra name field.", String.class, "Extra Properties");
    propertyMap.put("Extra Address", property);
    list.add(property);
    property = new ImportProperty("Extra City",
        "Accounting extra city field.", String.class, "Extra Properties");
    propertyMap.put("Extra City", property);
    list.add(property);
    property = new ImportProperty("Extra State",
        "Accounting extra state field.", String.class, "Extra Properties");
    propertyMap.put("Extra State", property);
    list.add(property);
    property = new ImportProperty("Extra Zip",
        "Accounting extra zip field.", String.class, "Extra Properties");
    propertyMap.put("Extra Zip", property);
    list.add(property);
    property = new ImportProperty("Extra Country",
        "Accounting extra country field.", String.class, "Extra Properties");
    propertyMap.put("Extra Country", property);
    list.add(property);
    property = new ImportProperty("Extra Barcode",
        "Accounting extra barcode field.", String.class, "Extra Properties");
    propertyMap.put("Extra Barcode", property);
    list.add(property);
    property = new ImportProperty("Extra Department",
        "Accounting extra department field.", String.class, "Extra Properties");
    propertyMap.put("Extra Department", property);
    list.add(property);
    property = new ImportProperty("Extra Description",
        "Accounting extra description field.", String.class,
        "Extra Properties");
    propertyMap.put("Extra Description", property);
    list.add(property);
    property = new ImportProperty("Extra Latitude",
        "Accounting extra latitude field.", String.class, "Extra Properties");
    propertyMap.put("Extra Latitude", property);
    list.add(property);
    property = new ImportProperty("Extra Longitude",
        "Accounting extra longitude field.", String.class, "Extra Properties");
    propertyMap.put("Extra Longitude", property);
    list.add(property);
    try {
      for (ImportProperty customProperty : CustomFieldUtils.getExtraCustomFieldImportProperties()) {
        propertyMap.put(customProperty.getName(), customProperty);
        list.add(customProperty);
      }
    } catch (IOException ioe) {
      ioe.printStackTrace();
      Utils.showExceptionDialog(ioe, "Extra Properties Custom Fields");
    }
  }

  /**
   * Builds the task group: active flags, source table, job, extra and task codes, budget fields,
   * then custom task fields.
   */
  private void createProperties_TaskProperties() {
    ImportProperty property;

    property = new ImportProperty(TemplateProperties.taskActive,
        TemplateProperties.taskActiveDesc, Boolean.class,
        TemplateProperties.CAT_TASK_PROPERTIES);
    property.setEditorContext(BooleanCheckBoxCellEditor.CONTEXT);
    property.setPreferred(true);
    propertyMap.put(TemplateProperties.taskActive, property);
    list.add(property);
    // A second flag, separate from the task active flag, that the tasks group carries for location
    // activity.
    property = new ImportProperty(TemplateProperties.taskLocIsActive,
          TemplateProperties.taskLocIsActiveDesc, Boolean.class,
          TemplateProperties.CAT_TASK_PROPERTIES);
    property.setEditorContext(BooleanCheckBoxCellEditor.CONTEXT);
    propertyMap.put(TemplateProperties.taskLocIsActive, property);
    list.add(property);
    property = new ImportProperty(TemplateProperties.taskTable,
          TemplateProperties.taskTableDesc, String.class,
          TemplateProperties.CAT_TASK_PROPERTIES);
    property.setPreferred(true);
    propertyMap.put(TemplateProperties.taskTable, property);
    list.add(property);
    property = new ImportProperty(TemplateProperties.taskWhere,
          TemplateProperties.taskWhereDesc, String.class,
          TemplateProperties.CAT_TASK_PROPERTIES);
    propertyMap.put(TemplateProperties.taskWhere, property);
    list.add(property);
    property = new ImportProperty(TemplateProperties.taskJobCode,
        TemplateProperties.taskJobCodeDesc, String.class,
        TemplateProperties.CAT_TASK_PROPERTIES);
    property.setPreferred(true);
    propertyMap.put(TemplateProperties.taskJobCode, property);
    list.add(property);
    property = new ImportProperty(TemplateProperties.taskExtraCode,
        "Accounting extra code field. Used to link to extra.", String.class,
        TemplateProperties.CAT_TASK_PROPERTIES);
    property.setPreferred(true);
    propertyMap.put(TemplateProperties.taskExtraCode, property);
    list.add(property);
    property = new ImportProperty(TemplateProperties.taskCode,
        TemplateProperties.taskCodeDesc, String.class,
        TemplateProperties.CAT_TASK_PROPERTIES);
    property.setPreferred(true);
    propertyMap.put(TemplateProperties.taskCode, property);
    list.add(property);
    property = new ImportProperty(TemplateProperties.taskName,
        TemplateProperties.taskNameDesc, String.class,
        TemplateProperties.CAT_TASK_PROPERTIES);
    property.setPreferred(true);
    propertyMap.put(TemplateProperties.taskName, property);
    list.add(property);
    property = new ImportProperty(TemplateProperties.taskBarcode,
        TemplateProperties.taskBarcodeDesc, String.class,
        TemplateProperties.CAT_TASK_PROPERTIES);
    propertyMap.put(TemplateProperties.taskBarcode, property);
    list.add(property);
    property = new ImportProperty(TemplateProperties.taskHours,
        "Accounting budgeted hours field.", String.class,
        TemplateProperties.CAT_TASK_PROPERTIES);
    propertyMap.put(TemplateProperties.taskHours, property);
    list.add(property);
    property = new ImportProperty(TemplateProperties.taskUnits,
        "Accounting budgeted units field.", String.class,
        TemplateProperties.CAT_TASK_PROPERTIES);
    propertyMap.put(TemplateProperties.taskUnits, property);
    list.add(property);
    property = new ImportProperty(TemplateProperties.taskUnitOfMeasure,
        "Accounting unit of measure field.", String.class,
        TemplateProperties.CAT_TASK_PROPERTIES);
    propertyMap.put(TemplateProperties.taskUnitOfMeasure, property);
    list.add(property);
    property = new ImportProperty(TemplateProperties.taskDepartment,
        "Accounting department field.", String.class,
        TemplateProperties.CAT_TASK_PROPERTIES);
    propertyMap.put(TemplateProperties.taskDepartment, property);
    list.add(property);
    property = new ImportProperty(TemplateProperties.taskTrackAsset,
        TemplateProperties.taskTrackAssetDesc, Boolean.class,
        TemplateProperties.CAT_TASK_PROPERTIES);
    property.setEditorContext(BooleanCheckBoxCellEditor.CONTEXT);
    propertyMap.put(TemplateProperties.taskTrackAsset, property);
    list.add(property);

    property = new ImportProperty(TemplateProperties.taskUpdateUserDefined,
        TemplateProperties.taskUpdateUserDefinedDesc, Boolean.class,
        TemplateProperties.CAT_TASK_PROPERTIES);
    property.setEditorContext(BooleanCheckBoxCellEditor.CONTEXT);
    propertyMap.put(TemplateProperties.taskUpdateUserDefined, property);
    list.add(property);
    try {
      for (ImportProperty customProperty : CustomFieldUtils.getTaskCustomFieldImportProperties()) {
        propertyMap.put(customProperty.getName(), customProperty);
        list.add(customProperty);
      }
    } catch (IOException ioe) {
      ioe.printStackTrace();
      Utils.showExceptionDialog(ioe,
          TemplateProperties.CAT_TASK_PROPERTIES + " Custom Fields");
    }
  }

  /**
   * Builds the asset group: active flag, source table and where clause, descriptive fields, rental
   * rates, service and purchase details, then custom asset fields.
   */
  private void createProperties_AssetProperties() {
    ImportProperty property;

    property = new ImportProperty(TemplateProperties.assetActive,
        TemplateProperties.assetActiveDesc, Boolean.class,
        TemplateProperties.CAT_ASSET_PROPERTIES);
    property.setEditorContext(BooleanCheckBoxCellEditor.CONTEXT);
    property.setPreferred(true);
    propertyMap.put(TemplateProperties.assetActive, property);
    list.add(property);
    property = new ImportProperty(TemplateProperties.assetTable,
        TemplateProperties.assetTableDesc, String.class,
        TemplateProperties.CAT_ASSET_PROPERTIES);
    property.setPreferred(true);
    propertyMap.put(TemplateProperties.assetTable, property);
    list.add(property);
    property = new ImportProperty(TemplateProperties.assetWhere,
          TemplateProperties.assetWhereDesc, String.class,
          TemplateProperties.CAT_ASSET_PROPERTIES);
    propertyMap.put(TemplateProperties.assetWhere, property);
    list.add(property);
    property = new ImportProperty(TemplateProperties.assetCode,
        TemplateProperties.assetCodeDesc, String.class,
        TemplateProperties.CAT_ASSET_PROPERTIES);
    property.setPreferred(true);
    propertyMap.put(TemplateProperties.assetCode, property);
    list.add(property);
    property = new ImportProperty(TemplateProperties.assetName,
        TemplateProperties.assetNameDesc, String.class,
        TemplateProperties.CAT_ASSET_PROPERTIES);
    property.setPreferred(true);
    propertyMap.put(TemplateProperties.assetName, property);
    list.add(property);
    property = new ImportProperty(TemplateProperties.assetDescription,
        TemplateProperties.assetDescriptionDesc, String.class,
        TemplateProperties.CAT_ASSET_PROPERTIES);
    propertyMap.put(TemplateProperties.assetDescription, property);
    list.add(property);
    property = new ImportProperty(TemplateProperties.assetBarcode,
        TemplateProperties.assetBarcodeDesc, String.class,
        TemplateProperties.CAT_ASSET_PROPERTIES);
    propertyMap.put(TemplateProperties.assetBarcode, property);
    list.add(property);
    property = new ImportProperty(TemplateProperties.assetManufacturer,
        TemplateProperties.assetManufacturerDesc, String.class,
        TemplateProperties.CAT_ASSET_PROPERTIES);
    propertyMap.put(TemplateProperties.assetManufacturer, property);
    list.add(property);
    property = new ImportProperty(TemplateProperties.assetModel,
        TemplateProperties.assetModelDesc, String.class,
        TemplateProperties.CAT_ASSET_PROPERTIES);
    propertyMap.put(TemplateProperties.assetModel, property);
    list.add(property);
    property = new ImportProperty(TemplateProperties.assetYear,
        TemplateProperties.assetYearDesc, String.class,
        TemplateProperties.CAT_ASSET_PROPERTIES);
    propertyMap.put(TemplateProperties.assetYear, property);
    list.add(property);
    property = new ImportProperty(TemplateProperties.assetSerial,
        TemplateProperties.assetSerialDesc, String.class,
        TemplateProperties.CAT_ASSET_PROPERTIES);
    propertyMap.put(TemplateProperties.assetSerial, property);
    list.add(property);
    property = new ImportProperty(TemplateProperties.assetDepartment,
        TemplateProperties.assetDepartmentDesc, String.class,
        TemplateProperties.CAT_ASSET_PROPERTIES);
    propertyMap.put(TemplateProperties.assetDepartment, property);
    list.add(property);
    property = new ImportProperty(TemplateProperties.assetPrice,
        TemplateProperties.assetPriceDesc, String.class,
        TemplateProperties.CAT_ASSET_PROPERTIES);
    propertyMap.put(TemplateProperties.assetPrice, property);
    list.add(property);
    property = new ImportProperty(TemplateProperties.assetHourlyRate,
        TemplateProperties.assetHourlyRateDesc, String.class,
        TemplateProperties.CAT_ASSET_PROPERTIES);
    propertyMap.put(TemplateProperties.assetHourlyRate, property);
    list.add(property);
    property = new ImportProperty(TemplateProperties.assetDailyRate,
        TemplateProperties.assetDailyRateDesc, String.class,
        TemplateProperties.CAT_ASSET_PROPERTIES);
    propertyMap.put(TemplateProperties.assetDailyRate, property);
    list.add(property);
    property = new ImportProperty(TemplateProperties.assetWeeklyRate,
        TemplateProperties.assetWeeklyRateDesc, String.class,
        TemplateProperties.CAT_ASSET_PROPERTIES);
    propertyMap.put(TemplateProperties.assetWeeklyRate, property);
    list.add(property);
    property = new ImportProperty(TemplateProperties.assetMonthlyRate,
        TemplateProperties.assetMonthlyRateDesc, String.class,
        TemplateProperties.CAT_ASSET_PROPERTIES);
    propertyMap.put(TemplateProperties.assetMonthlyRate, property);
    list.add(property);
    property = new ImportProperty(TemplateProperties.assetCondition,
        TemplateProperties.assetConditionDesc, String.class,
        TemplateProperties.CAT_ASSET_PROPERTIES);
    propertyMap.put(TemplateProperties.assetCondition, property);
    list.add(property);
    property = new ImportProperty(TemplateProperties.assetLastServiceDate,
        TemplateProperties.assetLastServiceDateDesc, String.class,
        TemplateProperties.CAT_ASSET_PROPERTIES);
    propertyMap.put(TemplateProperties.assetLastServiceDate, property);
    list.add(property);
    property = new ImportProperty(TemplateProperties.assetLastServiceReading,
        TemplateProperties.assetLastServiceReadingDesc, String.class,
        TemplateProperties.CAT_ASSET_PROPERTIES);
    propertyMap.put(TemplateProperties.assetLastServiceReading, property);
    list.add(property);
    property = new ImportProperty(TemplateProperties.assetPurchaseDate,
        TemplateProperties.assetPurchaseDateDesc, String.class,
        TemplateProperties.CAT_ASSET_PROPERTIES);
    propertyMap.put(TemplateProperties.assetPurchaseDate, property);
    list.add(property);
    property = new ImportProperty(TemplateProperties.assetVendor,
          TemplateProperties.assetVendorDesc, String.class,
          TemplateProperties.CAT_ASSET_PROPERTIES);
    propertyMap.put(TemplateProperties.assetVendor, property);
    list.add(property);
    property = new ImportProperty(TemplateProperties.assetWarrantyExpirationDate,
        TemplateProperties.assetWarrantyExpirationDateDesc, String.class,
        TemplateProperties.CAT_ASSET_PROPERTIES);
    propertyMap.put(TemplateProperties.assetWarrantyExpirationDate, property);
    list.add(property);
    try {
      for (ImportProperty customProperty : CustomFieldUtils.getAssetCustomFieldImportProperties()) {
        propertyMap.put(customProperty.getName(), customProperty);
        list.add(customProperty);
      }
    } catch (IOException ioe) {
      ioe.printStackTrace();
      Utils.showExceptionDialog(ioe,
          TemplateProperties.CAT_ASSET_PROPERTIES + " Custom Fields");
    }
  }

  /**
   * Builds the budget group. updatePropertiesUI hides it for every type it handles; selecting one
   * of its query rows copies the query text held by the template manager into the query editor.
   */
  private void createProperties_BudgetProperties() {
    ImportProperty property;

    property = new ImportProperty("Budget Query Active",
        "Budgets Query Active", Boolean.class, "Budget Properties");
    property.setEditorContext(BooleanCheckBoxCellEditor.CONTEXT);
    propertyMap.put("Budget Query Active", property);
    list.add(property);
    property = new ImportProperty(TemplateProperties.locBudgetQuery,
        TemplateProperties.locBudgetQueryDesc, String.class,
        "Budget Properties");
    propertyMap.put(TemplateProperties.locBudgetQuery, property);
    list.add(property);
    property = new ImportProperty(TemplateProperties.locChangeOrderQuery,
        TemplateProperties.locChangeOrderQueryDesc, String.class,
        "Budget Properties");
    propertyMap.put(TemplateProperties.locChangeOrderQuery, property);
    list.add(property);
    property = new ImportProperty("Extra Budget Query",
        "Extra Budget Query e.g. select jobcode, extracode, taskCode, " +
        "hours, units from budgets", String.class, "Budget Properties");
    propertyMap.put("Extra Budget Query", property);
    list.add(property);
    property = new ImportProperty("Extra Change Order Query",
        "Extra Change Order Query e.g. select jobcode, extracode, " +
        "taskCode, hours, units from changeorders", String.class,
        "Budget Properties");
    propertyMap.put("Extra Change Order Query", property);
    list.add(property);
  }

  /**
   * The call order sets the order of the categories in the table, starting with the accounting
   * connection.
   */
  public void createProperties() {
    createProperties_AcctConnection();
    createProperties_ImportSettings();
    createProperties_QbPayCodes();
    createProperties_EmpProperties();
    createProperties_LocProperties();
    createProperties_LocApendProperties();
    createProperties_ExtraProperties();
    createProperties_TaskProperties();
    createProperties_AssetProperties();
    createProperties_BudgetProperties();
  }

  /**
   * Hides or shows the five budget rows together.
   */
  private void hideProperties_Budget(boolean hide) {
    getImportProperty("Budget Query Active").setHidden(hide);
    getImportProperty(TemplateProperties.locBudgetQuery).setHidden(hide);
    getImportProperty(TemplateProperties.locChangeOrderQuery).setHidden(hide);
    getImportProperty("Extra Budget Query").setHidden(hide);
    getImportProperty("Extra Change Order Query").setHidden(hide);
  }

  /**
   * Toggles every extra row, including its active flag, plus the extra custom fields.
   */
  private void hideProperties_Extra(boolean hide) {
    getImportProperty("Extra/Phase Level Query Active").setHidden(hide);
    getImportProperty("Extra Table").setHidden(hide);
    getImportProperty("Extra Where").setHidden(hide);
    getImportProperty("Extra Parent Code").setHidden(hide);
    getImportProperty("Extra Code").setHidden(hide);
    getImportProperty("Extra Name").setHidden(hide);
    getImportProperty("Extra Address").setHidden(hide);
    getImportProperty("Extra City").setHidden(hide);
    getImportProperty("Extra State").setHidden(hide);
    getImportProperty("Extra Zip").setHidden(hide);
    getImportProperty("Extra Country").setHidden(hide);
    getImportProperty("Extra Barcode").setHidden(hide);
    getImportProperty("Extra Department").setHidden(hide);
    getImportProperty("Extra Description").setHidden(hide);
    getImportProperty("Extra Latitude").setHidden(hide);
    getImportProperty("Extra Longitude").setHidden(hide);
    try {
      hideProperties(CustomFieldUtils.getExtraCustomFieldImportProperties(),
          hide);
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  /**
   * Same as hideProperties_Extra but leaves "Extra/Phase Level Query Active" untouched.
   */
  private void hideSage100Properties_Extra(boolean hide) {
      getImportProperty("Extra Table").setHidden(hide);
      getImportProperty("Extra Where").setHidden(hide);
      getImportProperty("Extra Parent Code").setHidden(hide);
      getImportProperty("Extra Code").setHidden(hide);
      getImportProperty("Extra Name").setHidden(hide);
      getImportProperty("Extra Address").setHidden(hide);
      getImportProperty("Extra City").setHidden(hide);
      getImportProperty("Extra State").setHidden(hide);
      getImportProperty("Extra Zip").setHidden(hide);
      getImportProperty("Extra Country").setHidden(hide);
      getImportProperty("Extra Barcode").setHidden(hide);
      getImportProperty("Extra Department").setHidden(hide);
      getImportProperty("Extra Description").setHidden(hide);
      getImportProperty("Extra Latitude").setHidden(hide);
      getImportProperty("Extra Longitude").setHidden(hide);
      // Custom extra fields are toggled by name with the built-in rows; a read failure is only
      // printed and the built-in rows keep their new state.
      try {
        hideProperties(CustomFieldUtils.getExtraCustomFieldImportProperties(), hide);
      } catch (IOException e) {
        e.printStackTrace();
      }
    }

  /**
   * Toggles the location append group and its custom fields.
   */
  private void hideProperties_LocAppend(boolean hide) {
    getImportProperty(TemplateProperties.locAppendActive).setHidden(hide);
    getImportProperty(TemplateProperties.locAppendTable).setHidden(hide);
    getImportProperty(TemplateProperties.locAppendWhere).setHidden(hide);
    getImportProperty(TemplateProperties.locAppendCode).setHidden(hide);
    getImportProperty(TemplateProperties.locAppendName).setHidden(hide);
    getImportProperty(TemplateProperties.locAppendAddress).setHidden(hide);
    getImportProperty(TemplateProperties.locAppendCity).setHidden(hide);
    getImportProperty(TemplateProperties.locAppendState).setHidden(hide);
    getImportProperty(TemplateProperties.locAppendZip).setHidden(hide);
    getImportProperty(TemplateProperties.locAppendCountry).setHidden(hide);
    getImportProperty(TemplateProperties.locAppendPhone).setHidden(hide);
    getImportProperty(TemplateProperties.locAppendDepartment).setHidden(hide);
    getImportProperty(TemplateProperties.locAppendLatitude).setHidden(hide);
    getImportProperty(TemplateProperties.locAppendLongitude).setHidden(hide);
    try {
      hideProperties(
          CustomFieldUtils.getLocationAppendCustomFieldImportProperties(), hide);
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  /**
   * Toggles the location group, its custom fields and the reduction and name-append rows added
   * after them.
   */
  private void hideProperties_Location(boolean hide) {
    getImportProperty(TemplateProperties.locActive).setHidden(hide);
    getImportProperty(TemplateProperties.locTable).setHidden(hide);
    getImportProperty(TemplateProperties.locWhere).setHidden(hide);
    getImportProperty(TemplateProperties.locCode).setHidden(hide);
    getImportProperty(TemplateProperties.locName).setHidden(hide);
    getImportProperty(TemplateProperties.locAddress).setHidden(hide);
    getImportProperty(TemplateProperties.locCity).setHidden(hide);
    getImportProperty(TemplateProperties.locState).setHidden(hide);
    getImportProperty(TemplateProperties.locZip).setHidden(hide);
    getImportProperty(TemplateProperties.locCountry).setHidden(hide);
    getImportProperty(TemplateProperties.locPhone).setHidden(hide);
    getImportProperty(TemplateProperties.locBarcode).setHidden(hide);
    getImportProperty(TemplateProperties.locWCState).setHidden(hide);
    getImportProperty(TemplateProperties.locWCLocal).setHidden(hide);
    getImportProperty(TemplateProperties.locDepartment).setHidden(hide);
    getImportProperty(TemplateProperties.locLatitude).setHidden(hide);
    getImportProperty(TemplateProperties.locLongitude).setHidden(hide);
    getImportProperty(TemplateProperties.locDescription).setHidden(hide);
    getImportProperty(TemplateProperties.locUpdateUserDefined).setHidden(hide);
    try {
      hideProperties(
          CustomFieldUtils.getLocationCustomFieldImportProperties(), hide);
    } catch (IOException e) {
      e.printStackTrace();
    }
    getImportProperty("Use Reduction Values").setHidden(hide);
    getImportProperty(TemplateProperties.locReductionQuery).setHidden(hide);
    getImportProperty(TemplateProperties.locNameAppendQuery).setHidden(hide);
  }

  /**
   * Toggles the task group and its custom fields.
   */
  private void hideProperties_Task(boolean hide) {
    getImportProperty(TemplateProperties.taskActive).setHidden(hide);
    getImportProperty(TemplateProperties.taskLocIsActive).setHidden(hide);
    getImportProperty(TemplateProperties.taskTable).setHidden(hide);
    getImportProperty(TemplateProperties.taskWhere).setHidden(hide);
    getImportProperty(TemplateProperties.taskJobCode).setHidden(hide);
    getImportProperty(TemplateProperties.taskExtraCode).setHidden(hide);
    getImportProperty(TemplateProperties.taskCode).setHidden(hide);
    getImportProperty(TemplateProperties.taskName).setHidden(hide);
    getImportProperty(TemplateProperties.taskBarcode).setHidden(hide);
    getImportProperty(TemplateProperties.taskHours).setHidden(hide);
    getImportProperty(TemplateProperties.taskUnits).setHidden(hide);
    getImportProperty(TemplateProperties.taskUnitOfMeasure).setHidden(hide);
    getImportProperty(TemplateProperties.taskDepartment).setHidden(hide);
    getImportProperty(TemplateProperties.taskTrackAsset).setHidden(hide);
    getImportProperty(TemplateProperties.taskUpdateUserDefined).setHidden(hide);
    try {
      hideProperties(
          CustomFieldUtils.getTaskCustomFieldImportProperties(), hide);
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  /**
   * Toggles the asset group and its custom fields.
   */
  private void hideProperties_Asset(boolean hide) {
    getImportProperty(TemplateProperties.assetActive).setHidden(hide);
    getImportProperty(TemplateProperties.assetTable).setHidden(hide);
    getImportProperty(TemplateProperties.assetWhere).setHidden(hide);
    getImportProperty(TemplateProperties.assetCode).setHidden(hide);
    getImportProperty(TemplateProperties.assetName).setHidden(hide);
    getImportProperty(TemplateProperties.assetDescription).setHidden(hide);
    getImportProperty(TemplateProperties.assetBarcode).setHidden(hide);
    getImportProperty(TemplateProperties.assetManufacturer).setHidden(hide);
    getImportProperty(TemplateProperties.assetModel).setHidden(hide);
    getImportProperty(TemplateProperties.assetYear).setHidden(hide);
    getImportProperty(TemplateProperties.assetSerial).setHidden(hide);
    getImportProperty(TemplateProperties.assetDepartment).setHidden(hide);
    getImportProperty(TemplateProperties.assetPrice).setHidden(hide);
    getImportProperty(TemplateProperties.assetHourlyRate).setHidden(hide);
    getImportProperty(TemplateProperties.assetDailyRate).setHidden(hide);
    getImportProperty(TemplateProperties.assetWeeklyRate).setHidden(hide);
    getImportProperty(TemplateProperties.assetMonthlyRate).setHidden(hide);
    getImportProperty(TemplateProperties.assetCondition).setHidden(hide);
    getImportProperty(TemplateProperties.assetLastServiceDate).setHidden(hide);
    getImportProperty(TemplateProperties.assetLastServiceReading)
        .setHidden(hide);
    getImportProperty(TemplateProperties.assetPurchaseDate).setHidden(hide);
    getImportProperty(TemplateProperties.assetVendor).setHidden(hide);
    getImportProperty(TemplateProperties.assetWarrantyExpirationDate)
        .setHidden(hide);
    try {
      hideProperties(
          CustomFieldUtils.getAssetCustomFieldImportProperties(), hide);
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  /**
   * Toggles the employee group and its custom fields.
   */
  private void hideProperties_Employee(boolean hide) {
    getImportProperty(TemplateProperties.empActive).setHidden(hide);
    getImportProperty(TemplateProperties.empTable).setHidden(hide);
    getImportProperty(TemplateProperties.empWhere).setHidden(hide);
    getImportProperty(TemplateProperties.empCode).setHidden(hide);
    getImportProperty(TemplateProperties.empFullName).setHidden(hide);
    getImportProperty(TemplateProperties.empFirstName).setHidden(hide);
    getImportProperty(TemplateProperties.empMiddleName).setHidden(hide);
    getImportProperty(TemplateProperties.empLastName).setHidden(hide);
    getImportProperty(TemplateProperties.empAddress).setHidden(hide);
    getImportProperty(TemplateProperties.empCity).setHidden(hide);
    getImportProperty(TemplateProperties.empState).setHidden(hide);
    getImportProperty(TemplateProperties.empZip).setHidden(hide);
    getImportProperty(TemplateProperties.empCountry).setHidden(hide);
    getImportProperty(TemplateProperties.empPhone).setHidden(hide);
    getImportProperty(TemplateProperties.empSocial).setHidden(hide);
    getImportProperty(TemplateProperties.empPayGroup).setHidden(hide);
    getImportProperty(TemplateProperties.empUnion).setHidden(hide);
    getImportProperty(TemplateProperties.empUnionClass).setHidden(hide);
    getImportProperty(TemplateProperties.empDept).setHidden(hide);
    getImportProperty(TemplateProperties.empCompState).setHidden(hide);
    getImportProperty(TemplateProperties.empOccupation).setHidden(hide);
    getImportProperty(TemplateProperties.empEmail).setHidden(hide);
    getImportProperty(TemplateProperties.empBarcode).setHidden(hide);
    getImportProperty(TemplateProperties.empCertClass).setHidden(hide);
    getImportProperty(TemplateProperties.empEmergencyContact).setHidden(hide);
    getImportProperty(TemplateProperties.empEmergencyContactPhone)
        .setHidden(hide);
    getImportProperty(TemplateProperties.empEmergencyContactRelation)
        .setHidden(hide);
    getImportProperty(TemplateProperties.empHireDate).setHidden(hide);
    getImportProperty(TemplateProperties.empHomePhone).setHidden(hide);
    getImportProperty(TemplateProperties.empLanguage).setHidden(hide);
    getImportProperty(TemplateProperties.empLastRaiseDate).setHidden(hide);
    getImportProperty(TemplateProperties.empTerminationDate).setHidden(hide);
    getImportProperty(TemplateProperties.empUnionLocal).setHidden(hide);
    getImportProperty(TemplateProperties.empWage).setHidden(hide);
    try {
      hideProperties(
          CustomFieldUtils.getEmployeeCustomFieldImportProperties(), hide);
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  /**
   * Looks each property up by name in list, so the hidden flag is set on the row the table shows;
   * a null list is ignored.
   */
  private void hideProperties(ArrayList<ImportProperty> properties, boolean hide) {
    if (properties != null) {
      for (ImportProperty property : properties) {
        getImportProperty(property.getName()).setHidden(hide);
      }
    }
  }

  /**
   * Toggles the six QuickBooks pay code mapping rows; their category header is styled separately
   * by the style provider.
   */
  private void hideProperties_QuickbooksPayCode(boolean hide) {
    getImportProperty("Regular").setHidden(hide);
    getImportProperty("Overtime 1").setHidden(hide);
    getImportProperty("Overtime 2").setHidden(hide);
    getImportProperty("Holiday").setHidden(hide);
    getImportProperty("Sick").setHidden(hide);
    getImportProperty("Vacation").setHidden(hide);
  }

  private void addProperty(String propertyKey, ImportProperty property) {
    propertyMap.put("WorkMax Server", property);
    list.add(property);
  }

  /**
   * These type checks trim and ignore case, so " quickbooks " matches "Quickbooks"; the value
   * comes from the TemplateProperties passed in, not from the map directly.
   */
  private boolean isAcctType_Quickbooks(TemplateProperties templateProperties) {
    return templateProperties.getAcctTypeProp().trim().equalsIgnoreCase("Quickbooks");
  }

  private boolean isAcctType_Sage100(TemplateProperties templateProperties) {
    return templateProperties.getAcctTypeProp().trim().equalsIgnoreCase("Sage 100");
  }

  private boolean isAcctType_Explorer(TemplateProperties templateProperties) {
    return templateProperties.getAcctTypeProp().trim().equalsIgnoreCase("Explorer Eclipse");
  }

  private boolean isAcctType_GenericOdbc(TemplateProperties templateProperties) {
    return templateProperties.getAcctTypeProp().trim().equalsIgnoreCase("Generic ODBC");
  }

  private boolean isAcctType_GenericSql(TemplateProperties templateProperties) {
    return templateProperties.getAcctTypeProp().trim().equalsIgnoreCase("Generic SQL");
  }

  /**
   * Static nested model, so it reaches the frame's state only through static fields: the template
   * manager, the division and pay code lists, the editor style and the two shared cell styles.
   */
  static class EditorStylePropertyTableModel<T extends Property>
      extends PropertyTableModel<T> implements EditorStyleTableModel,
      StyleModel {
    private static final long serialVersionUID = -4435995349055070783L;

    public EditorStylePropertyTableModel(List<T> properties) {
      super(properties);
    }

    /**
     * Every cell gets the same editor style, whatever the row or column.
     */
    public int getEditorStyleAt(int rowIndex, int columnIndex) {
      return _editorStyle;
    }

    @SuppressWarnings("unchecked")
    @Override
    public ConverterContext getConverterContextAt(int row, int column) {
      T valueProperty = (T) getPropertyAt(row);

      if (valueProperty == null) {
        return null;
      }

      // The three name-format rows share the same three display choices.
      if (TemplateProperties.settingsLocationNameFormat.equals(valueProperty
          .getName())
          || TemplateProperties.settingsTaskNameFormat.equals(valueProperty
              .getName())
          || TemplateProperties.settingsAssetNameFormat.equals(valueProperty
              .getName())) {
        Object[] possibleValues = { "Description Only", "Code Only",
            "Code & Description" };

        return new ConverterContext("Description", possibleValues);
      } else if (TemplateProperties.settingsEmployeePin.equals(valueProperty
          .getName())) {
        Object[] possibleValues = { "None",
            TemplateProperties.PIN_EMP_CODE, TemplateProperties.PIN_SOCIAL};

        return new ConverterContext("EmpPin", possibleValues);
      } else if ("Pin Length".equals(valueProperty.getName())) {
        // 0 and 4 through 10 are the PIN lengths offered; 1 to 3 are not among them.
        Object[] possibleValues = { 0, 4, 5, 6, 7, 8, 9, 10 };

        return new ConverterContext("PinLength", possibleValues);
      } else if ("Acct Division".equals(valueProperty.getName())) {
        // Division and pay code choices come from the static lists, so they reflect whatever the
        // most recent frame loaded.
        Object[] possibleValues = wmDivisionNameAL.toArray();

        return new ConverterContext("Division", possibleValues);
      } else if ("Regular".equals(valueProperty.getName())) {
        Object[] possibleValues = qbPayCodesAL.toArray();

        return new ConverterContext("REG", possibleValues);
      } else if ("Overtime 1".equals(valueProperty.getName())) {
        Object[] possibleValues = qbPayCodesAL.toArray();

        return new ConverterContext("OT1", possibleValues);
      } else if ("Overtime 2".equals(valueProperty.getName())) {
        Object[] possibleValues = qbPayCodesAL.toArray();

        return new ConverterContext("OT2", possibleValues);
      } else if ("Holiday".equals(valueProperty.getName())) {
        Object[] possibleValues = qbPayCodesAL.toArray();

        return new ConverterContext("HOL", possibleValues);
      } else if ("Sick".equals(valueProperty.getName())) {
        Object[] possibleValues = qbPayCodesAL.toArray();

        return new ConverterContext("SICK", possibleValues);
      } else if ("Vacation".equals(valueProperty.getName())) {
        Object[] possibleValues = qbPayCodesAL.toArray();

        return new ConverterContext("VAC", possibleValues);
      }

      return super.getConverterContextAt(row, column);
    }

    @SuppressWarnings("unchecked")
    public CellStyle getCellStyleAt(int rowIndex, int columnIndex) {
      if (columnIndex == 0) {
        T property = (T) getPropertyAt(rowIndex);

        try {

          if (property.getName().trim().equalsIgnoreCase(
              TemplateProperties.CAT_EMP_PROPERTIES)) {
            templateManager.updateTemplateProperties();
            property.setDescription(templateManager.getEmployeeSQL());
          } else if (property.getName().trim().equalsIgnoreCase(
              TemplateProperties.CAT_LOC_PROPERTIES)) {
            templateManager.updateTemplateProperties();
            property.setDescription(templateManager.getLocationSQL());
          } else if (property.getName().trim().equalsIgnoreCase(
              TemplateProperties.CAT_LOC_APPEND_PROPERTIES)) {
            templateManager.updateTemplateProperties();
            property.setDescription(templateManager.getLocationAppendSQL());
          } else if (property.getName().trim().equalsIgnoreCase(
              "Extra Properties")) {
            templateManager.updateTemplateProperties();
            property.setDescription(templateManager.getExtraSQL());
          } else if (property.getName().trim().equalsIgnoreCase(
              TemplateProperties.CAT_TASK_PROPERTIES)) {
            templateManager.updateTemplateProperties();
            property.setDescription(templateManager.getTaskSQL());
          } else if (property.getName().trim().equalsIgnoreCase(
              TemplateProperties.CAT_ASSET_PROPERTIES)) {
            templateManager.updateTemplateProperties();
            property.setDescription(templateManager.getAssetSQL());
          } else if (property.getName().trim().equalsIgnoreCase(
              "Budget Properties")) {
          }
        } catch (IOException ioe) {
          ioe.printStackTrace();
        }

        // Required rows get the default required style and expert rows the blue-bordered one; all
        // other rows and columns get null, meaning no extra style.
        if (property.isRequired()) {
          return CELL_STYLE_REQUIRED;
        } else if (property.isExpert()) {
          return CELL_STYLE_EXPERT;
        }
      }
      return null;
    }

    /**
     * Turning cell styles on makes the table ask getCellStyleAt for each cell; without it the SQL
     * descriptions above would not be refreshed.
     */
    public boolean isCellStyleOn() {
      return true;
    }
  }
}
