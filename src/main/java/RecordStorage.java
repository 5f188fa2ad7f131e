/*
 * Keeps a string in a record store that is opened or created on construction. saveRecord first
 * calls loadLastRecord, then adds a record if none was read and otherwise overwrites one.
 */
import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;

public final class RecordStorage {
	private RecordStore recordStore = null;
	private String lastRecord = null;

	public RecordStorage() {
		try {
			this.recordStore = RecordStore.openRecordStore("RCDiamond", true);
			System.out.println("Open Record");
		} catch (RecordStoreException e) {
			e.printStackTrace();
		}

	}

	public final void saveRecord(String record) throws RecordStoreException {
		this.lastRecord = this.loadLastRecord();

		try {
			byte[] data = record.getBytes();
			if(this.lastRecord == null) {
				this.recordStore.addRecord(data, 0, data.length);
			}
		} catch (RecordStoreNotOpenException e1) {
			e1.printStackTrace();
		} catch (RecordStoreException e2) {
			e2.printStackTrace();
		}

		if(this.lastRecord != null) {
			try {
				byte[] b = record.getBytes();
				// Overwrites the record whose ID equals the record count. With one stored record
				// that is ID 1, so repeated saves replace it.
				this.recordStore.setRecord(this.recordStore.getNumRecords(), b, 0, b.length);
			} catch (RecordStoreException e3) {
				e3.printStackTrace();
			}
		}

	}

	public final String loadLastRecord() {
		try {
			// The shared buffer holds 50 bytes, so stored records are expected to stay within that
			// length.
			byte[] data = new byte[50];
			System.out.println("Sum record: " + this.recordStore.getNumRecords());

			for(int i = 1; i <= this.recordStore.getNumRecords(); ++i) {
				try {
					int numOfBytes = this.recordStore.getRecord(i, data, 0);
					// IDs that fail to read are skipped and the last successful read wins. If
					// nothing is read, the field keeps its earlier value.
					this.lastRecord = new String(data, 0, numOfBytes);
				} catch (RecordStoreNotOpenException e1) {
					e1.printStackTrace();
				} catch (InvalidRecordIDException e2) {
					e2.printStackTrace();
				} catch (RecordStoreException e3) {
					e3.printStackTrace();
				}
			}
		} catch (RecordStoreNotOpenException e4) {
			e4.printStackTrace();
		}

		return this.lastRecord;
	}
}
