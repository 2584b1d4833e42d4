package com.web.ibook.entity;

import java.io.File;

/**
 * A local book file listed by LocalFileAdapter, with its selection state.
 */
public class LocalFile {

    private File file;
    private boolean select;

    public LocalFile(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
