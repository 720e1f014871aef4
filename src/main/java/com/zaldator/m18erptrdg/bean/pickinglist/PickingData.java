/*
 * Holds the head of one picking list as a mutable bean. Dates and status are kept as raw strings,
 * and the last scanner is nested as a ScanBy object. Because genDate and lastScanDate are strings,
 * any ordering or date arithmetic needs parsing by the caller. Because plStatus is a free string,
 * nothing here limits it to known values.
 */
package com.zaldator.m18erptrdg.bean.pickinglist;

/**
 * The head of one picking list: its entity, code, dates, who scanned it last and its status
 * (pending, done or other).
 */
public class PickingData {
    private long id;
    private long beId;
    private String be;
    private String code;
    private String plNo;
    private String genDate;
    private String lastScanDate;
    /**
     * Stays null until setScanBy is called, so code that reads getScanBy().getDesc() must check
     * for null first.
     */
    private ScanBy scanBy;
    private String plStatus;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getBeId() {
        return beId;
    }

    public void setBeId(long beId) {
        this.beId = beId;
    }

    public String getBe() {
        return be;
    }

    public void setBe(String be) {
        this.be = be;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getPlNo() {
        return plNo;
    }

    public void setPlNo(String plNo) {
        this.plNo = plNo;
    }

    public String getGenDate() {
        return genDate;
    }

    public void setGenDate(String genDate) {
        this.genDate = genDate;
    }

    public String getLastScanDate() {
        return lastScanDate;
    }

    public void setLastScanDate(String lastScanDate) {
        this.lastScanDate = lastScanDate;
    }

    public ScanBy getScanBy() {
        return scanBy;
    }

    public void setScanBy(ScanBy scanBy) {
        this.scanBy = scanBy;
    }

    public String getPlStatus() {
        return plStatus;
    }

    public void setPlStatus(String plStatus) {
        this.plStatus = plStatus;
    }


    /** The user who scanned the list last: name and avatar link. */
    public static class ScanBy {
        /**
         * ScanBy is a static nested class, so a ScanBy can be built and filled on its own, without
         * an enclosing PickingData. Its id reads 0 and its text fields null until set.
         */
        private long id;
        private String desc;
        private String avatar;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }
    }
}
