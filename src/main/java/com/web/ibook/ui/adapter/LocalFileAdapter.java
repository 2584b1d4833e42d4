/*
 * Lists local files and directories so the user can tick files to import. A file counts as
 * collected when CollBookRepository returns a book for its absolute path. Such a file shows a
 * collected icon instead of a checkbox and ignores toggleSelect. toggleSelect flips a LocalFile's
 * select flag, keeps selectedCount in step and redraws the list. getFiles returns every file in
 * the data, selected or not.
 */
package com.web.ibook.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.novel.qingyan.purchase.R;
import com.web.ibook.utils.common.DateUtils;
import com.web.ibook.common.utils.FileUtils;
import com.web.ibook.db.repository.CollBookRepository;
import com.web.ibook.entity.LocalFile;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LocalFileAdapter extends BaseQuickAdapter<LocalFile, BaseViewHolder> {

    /**
     * Counts the files marked selected. Only toggleSelect changes it, so it starts at 0 whatever
     * select flags the initial list carries.
     */
    private int selectedCount = 0;

    public LocalFileAdapter(List<LocalFile> localFiles) {
        super(R.layout.item_local_file, localFiles);
    }

    @Override
    protected void convert(BaseViewHolder helper, LocalFile item) {
        File file = item.getFile();
        // Directories hide the checkbox and brief and show the number of entries in file.list(),
        // 0 for a directory that cannot be read (list() gives null).
        if (file.isDirectory()) {
            String[] entries = file.list();
            helper.setGone(R.id.file_iv_icon, true)
                    .setImageResource(R.id.file_iv_icon, R.drawable.ic_dir)
                    .setGone(R.id.file_cb_select, false)
                    .setGone(R.id.file_ll_brief, false)
                    .setText(R.id.file_tv_name, file.getName())
                    .setGone(R.id.file_tv_sub_count, true)
                    .setText(R.id.file_tv_sub_count
                            , mContext.getString(R.string.file_sub_count, entries == null ? 0 : entries.length));
        } else {
            // Queries the repository on each bind of a file row.
            if (isCollected(item.getFile().getAbsolutePath())) {
                helper.setGone(R.id.file_cb_select, false).setGone(R.id.file_iv_icon,true).setImageResource(R.id.file_iv_icon,R.drawable.ic_coll_book);
            } else {
                helper.setGone(R.id.file_cb_select, true)
                        .setChecked(R.id.file_cb_select, item.isSelect())
                        .setGone(R.id.file_iv_icon,false);
            }
            // Size text comes from FileUtils.formatFileSize, and the date is the last-modified
            // time formatted as yyyy-MM-dd.
            helper.setGone(R.id.file_ll_brief, true)
                    .setGone(R.id.file_tv_sub_count, false)
                    .setText(R.id.file_tv_name, file.getName())
                    .setText(R.id.file_tv_size, FileUtils.formatFileSize(file.length()))
                    .setText(R.id.file_tv_date, DateUtils.formatDate
                            (file.lastModified(),"yyyy-MM-dd"));
        }
    }

    /**
     * pos must be a valid index into the data. Collected files return before any change, so
     * selectedCount stays unchanged for them.
     */
    public void toggleSelect(int pos) {
        LocalFile localFile = mData.get(pos);
        if (isCollected(localFile.getFile().getAbsolutePath())) {
            return;
        }
        if (localFile.isSelect()) {
            localFile.setSelect(false);
            --selectedCount;
        } else {
            localFile.setSelect(true);
            ++selectedCount;
        }
        // Redraws the whole list, not only the toggled row.
        notifyDataSetChanged();
    }

    public boolean isSelected(int pos) {
        return mData.get(pos).isSelect();
    }

    public List<File> getFiles() {
        List<File> files = new ArrayList<>();
        for (LocalFile localFile : mData) {
            files.add(localFile.getFile());
        }
        return files;
    }

    /**
     * Any stored CollBook for the path marks the file as collected.
     */
    private boolean isCollected(String path) {
        return CollBookRepository.getInstance()
                .getCollBook(path) != null;
    }
}
