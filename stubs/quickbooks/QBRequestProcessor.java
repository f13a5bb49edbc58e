// Stand-in for QuickBooks Desktop (a Windows host program) as reached through its COM request processor
// QBXMLRP.RequestProcessor (IRequestProcessor2). ComLib (stubs/com/inzoom) creates one of these for the
// RequestProcessor CLSID and forwards the vtable calls the jcw2 wrapper makes: 28 ProcessRequest,
// 32 OpenConnection, 36 CloseConnection, 40 BeginSession, 44 EndSession.
// Like QuickBooks it keeps one company file open for all sessions of the process: BeginSession with a path opens
// that file (a qbXML company file as QBCompanyFile reads it; sample: stubs/quickbooks/SampleCompany.qbw),
// BeginSession with "" uses the file already open, and the file closes when its last session ends.
// Failures are the COM errors QuickBooks raises (ComJniException with the HRESULT).
package quickbooks;

import com.inzoom.comjni.ComJniException;
import com.inzoom.comjni.ComLib;
import com.inzoom.comjni.Variant;
import com.inzoom.util.Guid;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class QBRequestProcessor implements ComLib.ComObject {

	private static final Guid IID_IUnknown = new Guid(0, (short) 0, (short) 0, new char[] {});
	private static final Guid IID_IDispatch = new Guid(0x00020400, (short) 0, (short) 0, new char[] {});
	private static final Guid IID_IRequestProcessor2 = new Guid(-1404507363, (short) -5805, (short) 17515, new char[] {});

	private static final int E_NOTIMPL = 0x80004001;
	private static final int E_INVALIDARG = 0x80070057;
	private static final int E_UNEXPECTED = 0x8000FFFF;
	private static final int QB_CANT_OPEN_FILE = 0x80040403;
	private static final int QB_NO_FILE_OPEN = 0x80040416;
	private static final int QB_OTHER_FILE_OPEN = 0x80040417;

	// QuickBooks itself: the company file it has open and the open sessions (ticket -> file)
	private static QBCompanyFile openFile;
	private static final Map<String, QBCompanyFile> sessions = new HashMap<String, QBCompanyFile>();

	private boolean connected;
	private final Set<String> myTickets = new HashSet<String>();

	@Override
	public boolean supports(Guid iid) {
		return IID_IRequestProcessor2.equals(iid) || IID_IDispatch.equals(iid) || IID_IUnknown.equals(iid);
	}

	@Override
	public Object invoke(int vtblOffset, Variant[] args, Guid iid) throws ComJniException {
		switch (vtblOffset) {
		case 28:
			return processRequest(args[0].getString(), args[1].getString());
		case 32:
			openConnection(args[0].getString(), args[1].getString());
			return null;
		case 36:
			closeConnection();
			return null;
		case 40:
			return beginSession(args[0].getString(), args[1].toInt());
		case 44:
			endSession(args[0].getString());
			return null;
		default:
			throw new ComJniException("Not implemented", E_NOTIMPL);
		}
	}

	private void openConnection(String appId, String appName) throws ComJniException {
		if (appName == null || appName.trim().isEmpty()) {
			throw new ComJniException("The application name is required.", E_INVALIDARG);
		}
		connected = true;
	}

	private void closeConnection() {
		synchronized (QBRequestProcessor.class) {
			for (String ticket : new HashSet<String>(myTickets)) {
				closeSession(ticket);
			}
		}
		connected = false;
	}

	private String beginSession(String path, int fileMode) throws ComJniException {
		if (!connected) {
			throw new ComJniException("BeginSession was called before OpenConnection.", E_UNEXPECTED);
		}
		synchronized (QBRequestProcessor.class) {
			QBCompanyFile file;
			if (path == null || path.trim().isEmpty()) {
				if (openFile == null) {
					throw new ComJniException("If the QuickBooks company data file is not open, a call to the "
							+ "\"BeginSession\" method must include the name of the data file.", QB_NO_FILE_OPEN);
				}
				file = openFile;
			} else {
				File f = new File(path.trim()).getAbsoluteFile();
				if (openFile != null && !openFile.getFile().equals(f)) {
					throw new ComJniException("A QuickBooks company data file is already open and it is different "
							+ "from the one requested.", QB_OTHER_FILE_OPEN);
				}
				if (openFile != null) {
					file = openFile;
				} else {
					try {
						file = new QBCompanyFile(f);
					} catch (Exception e) {
						throw new ComJniException("Could not open the specified QuickBooks company data file.",
								QB_CANT_OPEN_FILE);
					}
				}
			}
			openFile = file;
			String ticket = "{" + UUID.randomUUID() + "}";
			sessions.put(ticket, file);
			myTickets.add(ticket);
			return ticket;
		}
	}

	private void endSession(String ticket) throws ComJniException {
		synchronized (QBRequestProcessor.class) {
			if (!myTickets.contains(ticket) || !sessions.containsKey(ticket)) {
				throw new ComJniException("The ticket parameter is invalid.", E_INVALIDARG);
			}
			closeSession(ticket);
		}
	}

	private String processRequest(String ticket, String requestXml) throws ComJniException {
		QBCompanyFile file;
		synchronized (QBRequestProcessor.class) {
			file = myTickets.contains(ticket) ? sessions.get(ticket) : null;
		}
		if (file == null) {
			throw new ComJniException("The ticket parameter is invalid.", E_INVALIDARG);
		}
		return file.processRequest(requestXml);
	}

	private void closeSession(String ticket) {
		sessions.remove(ticket);
		myTickets.remove(ticket);
		if (!sessions.containsValue(openFile)) {
			openFile = null;
		}
	}

	/** The user quits QuickBooks: every session ends and the company file closes. */
	public static synchronized void quitQuickBooks() {
		sessions.clear();
		openFile = null;
	}
}
