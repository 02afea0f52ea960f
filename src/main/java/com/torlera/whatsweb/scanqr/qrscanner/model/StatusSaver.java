package com.torlera.whatsweb.scanqr.qrscanner.model;

/**
 * One status file in a list: its name and its absolute path.
 */
public class StatusSaver {

    private String fileName;
    private String filePath;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
