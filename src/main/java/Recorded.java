/*
 * Keeps a top-five high-score table per difficulty in an MIDP record store, each record holding
 * "name score". The constructor opens one store. write scans IDs from 1 upward for the first
 * stored score below the new one, shifts the lower records down one ID and puts the new entry in
 * that slot; it appends when the table is short and drops the fifth entry when the table is full.
 * readRecord and getRead load one record into the shared read field, which write also reuses.
 */
import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;

public class Recorded {
    private RecordStore rc = null;
    /**
     * Indexed by the constructor's type, so a type outside 0..2 throws
     * ArrayIndexOutOfBoundsException before any store opens.
     */
    private final String rc_name[] = {"Easy","Medium","Hard"};
    /**
     * Holds the text of whichever record was read last; write overwrites it while scanning and
     * shifting.
     */
    private String read=null;
    private String Score=null;
    private String name=null;

    /**
     * type 0, 1 or 2 picks the Easy, Medium or Hard store, which is created if absent. If opening
     * fails, rc stays null and getRead reports the store as not open.
     */
    public Recorded(int type) {
        try {
            rc = RecordStore.openRecordStore(rc_name[type], true);
        } catch (RecordStoreException ex) {
            ex.printStackTrace();
        }
    }
    private void db(String error) {
        System.err.println("Exception: " +error);
    }   
    /**
     * A failure here, including a store that never opened, is printed to standard error rather
     * than thrown.
     */
    public void closeRecord(){
        try {
            rc.closeRecordStore();
        } catch (Exception e) {
            db(e.toString());
        }
    }
     /**
      * str must end with a space and an integer score. The new score and the stored ones are read
      * after the last space. Record IDs are assumed to run 1..getNumRecords() with no gaps, and
      * each record must fit in 50 bytes.
      */
     public void write(String str) throws RecordStoreNotOpenException, InvalidRecordIDException, RecordStoreException {
        // location stays 0 when no stored score is lower than the new one; otherwise it is the
        // 1-based ID where the new entry goes.
        int location=0,i=0,pos=0,lastSpace;
        byte Data[];
        try {
            Data=new byte[50];
            for ( i = 1; i <= rc.getNumRecords(); i++) {
                try {
                    int len=rc.getRecord(i, Data, 0);
                    read=new String(Data,0,len);
                } catch (RecordStoreNotOpenException ex) {
                    ex.printStackTrace();
                } catch (InvalidRecordIDException ex) {
                    ex.printStackTrace();
                } catch (RecordStoreException ex) {
                    ex.printStackTrace();
                }
                // A record with no space counts as score 0, so any positive new score ranks above
                // it.
                if(read==null) Score="0";
                else if(read.indexOf(" ")>=0) Score=new String(read.substring(read.lastIndexOf(' ')+1,read.length()));
                else Score="0";
                if(read!=null)
                {
                    lastSpace=-1;
                    for(pos=0;pos<=str.length()-1;pos++) if(str.charAt(pos)==' ') lastSpace=pos;
                        // Records are kept highest first, so the first score strictly below the
                        // new one is the slot; on an equal score the new entry goes after it.
                        if(Integer.parseInt(Score)<Integer.parseInt(str.substring(lastSpace+1, str.length())))
                        {
                            location=i;
                            break;
                        }
                }
            }}catch (RecordStoreNotOpenException ex) {
                    ex.printStackTrace();
            }
        if(rc.getNumRecords()<5)
        {
            if(location==0) {
                Data=str.getBytes();
                rc.addRecord(Data, 0, Data.length);
            }
            else
            {
                // The append only grows the store by one ID, which the shift then overwrites.
                // Example: scores 90,70,50 and new 80 give location 2; IDs 3 and 2 move to 4 and
                // 3, and ID 2 takes the new entry, giving 90,80,70,50.
                Data=str.getBytes();
                rc.addRecord(Data, 0, Data.length);
                byte []Data1=new byte[50];
                int len=0;
                for (int j = rc.getNumRecords()-1; j >=location; j--) {
                    try {
                        len=rc.getRecord(j, Data1,0);
                        read=new String(Data1,0,len);
                    } catch (RecordStoreNotOpenException ex) {
                        ex.printStackTrace();
                    } catch (InvalidRecordIDException ex) {
                        ex.printStackTrace();
                    } catch (RecordStoreException ex) {
                        ex.printStackTrace();
                    }
                    Data=read.getBytes();
                    rc.setRecord(j+1, Data, 0, Data.length);
                }
                Data=str.getBytes();
                rc.setRecord(location, Data, 0, Data.length);
            }
        }
        else
        {
            // With five records, a score that beats none of them is not stored.
            if(location!=0) {
                Data=new byte[50];
                byte[]Data1=new byte[50];
                // Copying ID 4 over ID 5 first drops the old fifth entry; going downward copies
                // each record before its slot is overwritten.
                for (int j = 4; j >=location; j--) {
                    try {
                        int len=rc.getRecord(j, Data1,0);
                        read=new String(Data1,0,len);
                    } catch (RecordStoreNotOpenException ex) {
                        ex.printStackTrace();
                    } catch (InvalidRecordIDException ex) {
                        ex.printStackTrace();
                    } catch (RecordStoreException ex) {
                        ex.printStackTrace();
                    }
                    Data=read.getBytes();
                    rc.setRecord(j+1, Data, 0, Data.length);}
                Data=str.getBytes();
                rc.setRecord(location, Data, 0, Data.length);
            }
        }
    }
    public void readRecord(int i) {
        try {
            byte []Data=new byte[50];
            try {
                int len=rc.getRecord(i, Data, 0);
                read=new String(Data, 0, len);
            } catch (RecordStoreNotOpenException ex) {
                ex.printStackTrace();
            } catch (InvalidRecordIDException ex) {
                ex.printStackTrace();
            } catch (RecordStoreException ex) {
                ex.printStackTrace();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * Returns null for an i above the record count, so callers can read from 1 until null.
     */
    public String getRead(int i) throws RecordStoreNotOpenException{
            if(rc==null) throw new RecordStoreNotOpenException();
            if(rc.getNumRecords()<i) return null;
            readRecord(i);
            return read;
    }
}
