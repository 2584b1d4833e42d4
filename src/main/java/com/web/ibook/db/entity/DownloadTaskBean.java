package com.web.ibook.db.entity;

/**
 * Download task of a book; taskName is the book id.
 * Table DOWNLOAD_TASK_BEAN (DownloadTaskBeanDao).
 */
public class DownloadTaskBean {
    private Long id;
    private String taskName;

    public DownloadTaskBean() {
    }

    public DownloadTaskBean(Long id, String taskName) {
        this.id = id;
        this.taskName = taskName;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }
}
