/*
 * Downloads a list of URLs in groups of two, one group at a time, and then reports once with a
 * URL-to-local-path map and a failure count. batchDownload splits the list and starts the first
 * group. checkDownload skips files already complete on disk and starts downloads for the rest.
 * Every finished file, whether skipped, downloaded or failed, bumps per-group counters. When a
 * group's count reaches its size, the private once-listener either starts the next group or, after
 * the last group, calls the caller's listener.
 */
package com.xh.basicliteracy.down;

import android.net.Uri;
import android.text.TextUtils;

import com.google.common.collect.Lists;
import com.xh.basicliteracy.utils.FilePathUtil;
import com.xh.common.http.HttpBaseDownload;
import com.xh.common.log.HLog;
import com.xh.common.log.LLog;
import com.xh.common.util.FileUtil;
import com.xh.common.util.ToastUtils;
import com.xh.player.util.FileUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 批量下载
 */
public class BatchDownloadManager {
    /**
     * All fields below describe one batch, so each batch runs on its own instance (see
     * DownLoadManager); batchDownload resets them.
     */
    private static BatchDownloadManager instance;
    /**
     * Maps each URL that ended up on disk, found or downloaded, to its local path; failed URLs are
     * absent. This same map object goes to the caller and is cleared by the next batchDownload.
     */
    private Map<String, String> downloadMap = new HashMap<>();
    /**
     * Holds the latest percent per URL; a put overwrites the earlier value.
     */
    private Map<String, Integer> downloadProgressMap = new HashMap<>();
    /**
     * For example, five URLs give groups of 2, 2 and 1.
     */
    private final static int ONCE_MAX_DOWNLOAD_NUM = 2;//一组下载总数

    private int downloadCount = 0;
    /**
     * Failures summed over finished groups; this is the count reported to the caller.
     */
    private int downloadFinshAllFildCount = 0;
    /**
     * Index of the group now running; groups never overlap, because the next one starts only from
     * the once-listener.
     */
    private int downloadDefaultIndex = 0;
    /**
     * Reset by checkDownload at the start of each group; the group is done when this equals the
     * group's size.
     */
    private int onceExecuteFinshCount = 0;
    private int onceExecuteFailedCount = 0;

    private IDownloadOnceFinshListener downloadOnceFinshListener;

    public interface IDownloadAllFinshListener {
        void callBackDownloadLoadFileResult(Map<String, String> downloadPathMap, int failedCount);
    }

    private interface IDownloadOnceFinshListener {
        void executeFinshCallBack(int index, int failedCount);
    }


    /**
     * Package-private, so code outside this package obtains instances through getInstance.
     */
    BatchDownloadManager() {

    }

    private void setDownloadOnceFinshListener(IDownloadOnceFinshListener listener) {
        downloadOnceFinshListener = listener;
    }


    /**
     * Creates the instance on the first call and returns that same one afterwards.
     */
    public static BatchDownloadManager getInstance() {

        if (instance == null) {
            synchronized (BatchDownloadManager.class) {
                instance = new BatchDownloadManager();
            }
        }

        return instance;
    }
    /**
     * 批量下载
     */
    public void batchDownload(List<String> fileUrls, IDownloadAllFinshListener allFinshListener) {
        // Clearing empties the map that an earlier caller was handed.
        downloadMap.clear();
        downloadProgressMap.clear();//清除
        downloadCount = fileUrls.size();//文件个数

        // Lists.partition keeps order, so [a, b, c] becomes [[a, b], [c]] and an empty list gives
        // no groups.
        List<List<String>> lists = Lists.partition(fileUrls, ONCE_MAX_DOWNLOAD_NUM);//数据切割
        int totalOnceSize = lists.size();
        HLog.d("xhhyj", "分割下载文件 size:" + totalOnceSize);


        downloadDefaultIndex = 0;//默认的索引
        downloadFinshAllFildCount = 0;
        if (totalOnceSize > 0) {
            setDownloadOnceFinshListener((index, failedCount) -> {
                downloadFinshAllFildCount += failedCount;//累加
                // With three groups, index 2 ends the batch, while index 0 or 1 starts the next
                // group.
                if (index == totalOnceSize - 1) {//最后一组已完成
                    dismissDownloadProgress();

                    if (allFinshListener != null) {
                        allFinshListener.callBackDownloadLoadFileResult(downloadMap, downloadFinshAllFildCount);
                    }
                } else {

                    // Advancing from the stored index matches the reported one, since only one
                    // group runs at a time.
                    int nextIndex = downloadDefaultIndex;
                    nextIndex++;
                    downloadDefaultIndex = nextIndex;
                    checkDownload(nextIndex, lists.get(nextIndex));
                }
            });
            checkDownload(downloadDefaultIndex, lists.get(downloadDefaultIndex));
        } else {

            // An empty URL list finishes at once with an empty map and zero failures.
            dismissDownloadProgress();
            if (allFinshListener != null) {
                allFinshListener.callBackDownloadLoadFileResult(downloadMap, downloadFinshAllFildCount);
            }
        }
    }

    //进度
    private void setDownloadProgress(String videoEntity, int progress) {
        downloadProgressMap.put(videoEntity, progress);
    }

    /**
     * Sums raw percents, so two files at 100 and 40 give 140, not an overall percentage.
     */
    private int getAllProgress() {
        int exeProgress = 0;
        if (downloadProgressMap != null) {
            for (String fileUrl : downloadProgressMap.keySet()) {
                exeProgress += downloadProgressMap.get(fileUrl);
            }
        }
        return exeProgress;
    }

    private void checkDownload(int index, List<String> videoDownloadEntities) {
        onceExecuteFinshCount = 0;
        onceExecuteFailedCount = 0;
        //检测本地文件是不是存在
        for (String fileUrl : videoDownloadEntities) {
            String filePath = Uri.parse(fileUrl.substring(fileUrl.lastIndexOf("/"))).getPath();
            String localPath = FilePathUtil.INSTANCE.getCloudBeanDownloadPath(filePath);//下载路径
            String tempPath = FilePathUtil.INSTANCE.getCloudBeanDownloadTempPath(filePath);//temp 文件
            if (FileUtil.isFileExist(localPath)) {
                //文件存在，但临时文件仍在或长度为0时重新下载
                long geted = 0;
                try {
                    geted = DownFileUtils.INSTANCE.getFileSize(localPath);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A leftover temp file marks an interrupted download, and size 0 (also the value
                // kept if getFileSize throws) marks an empty file. Either one forces a fresh
                // download.
                if ((FileUtil.isFileExist(tempPath) || geted == 0)) {
                    startDownload(index, fileUrl, localPath, tempPath, videoDownloadEntities);
                } else {
                    // A skipped file counts as finished at 100 percent.
                    setDownloadProgress(fileUrl, 100);
                    onceExecuteFinshCount++;
                    downloadMap.put(fileUrl, localPath);
                    // If the group ends here, the listener runs synchronously and may start the
                    // next group before this loop returns.
                    if (onceExecuteFinshCount == videoDownloadEntities.size()) {
                        HLog.d("xhhyj", "全部下载完毕,index:" + index + " size:" + videoDownloadEntities.size());
                        if (downloadOnceFinshListener != null) {
                            downloadOnceFinshListener.executeFinshCallBack(index, onceExecuteFailedCount);
                        }
                    }

                }
            } else {
                startDownload(index, fileUrl, localPath, tempPath, videoDownloadEntities);
            }
        }
    }
    /**
     * 开始下载
     */
    private void startDownload(int index, String fileUrl, String localPath, String tempPath, List<String> videoDownloadEntities) {
        startDownloadProgress();

        LLog.d("xhhyj", "开始下载localPath:" + localPath);
        // The temp file at tempPath is what checkDownload treats as an unfinished marker until
        // onSuccess deletes it.
        FileUtils.createFileByDeleteOldFile(new File(tempPath));
        HttpBaseDownload.download(fileUrl, localPath, true, new HttpBaseDownload.BaseDownloadCallBack() {
            @Override
            public void onProgress(int totalProgress, double total, double progress, String key) {
                super.onProgress(totalProgress, total, progress, key);
                // For example, 300 of 1200 gives 25. A total of 0 makes the double division
                // Infinity or NaN, which the int cast turns into Integer.MAX_VALUE or 0.
                int exeProgress = (int) (progress * 100 / total);
                setDownloadProgress(fileUrl, exeProgress);
            }

            @Override
            public void onFailed(int code, String msg) {
                ToastUtils.showLong("批量下载失败,code:" + code + ",msg:" + msg);
                HLog.d("xhhyj", "批量下载失败,code:" + code + ",msg:" + msg);
                // A failure still counts toward the group size, so the batch moves on. The URL
                // stays out of downloadMap, and its temp file remains, so a later batch downloads
                // it again.
                onceExecuteFinshCount++;
                onceExecuteFailedCount++;
                if (onceExecuteFinshCount == videoDownloadEntities.size()) {
                    HLog.d("xhhyj", "全部下载完毕 size:" + videoDownloadEntities.size());
                    if (downloadOnceFinshListener != null) {
                        downloadOnceFinshListener.executeFinshCallBack(index, onceExecuteFailedCount);

                    }
                }
            }

            @Override
            public void onSuccess(String savePath) {
                onceExecuteFinshCount++;
                // Records localPath, not the savePath passed to the callback.
                downloadMap.put(fileUrl, localPath);
                HLog.d("xhhyj", "下载完成,savePath:" + savePath);

                //删除临时文件
                File tempFile = new File(tempPath);
                if (tempFile.exists()) {
                    tempFile.delete();
                }

                if (onceExecuteFinshCount == videoDownloadEntities.size()) {
                    HLog.d("xhhyj", "全部下载完毕 size:" + videoDownloadEntities.size());
                    if (downloadOnceFinshListener != null) {
                        downloadOnceFinshListener.executeFinshCallBack(index, onceExecuteFailedCount);

                    }
                }
            }
        });
    }

    private void startDownloadProgress() {
        //开启进度显示
    }

    private void dismissDownloadProgress() {
        //销毁进度显示
    }

    //检测是否批量下载完成
    private boolean isAllDownloaded(List<String> serverVideoList) {
        // Returns true only for a non-empty list whose every URL has a non-empty path in
        // downloadMap; a null or empty list gives false.
        if (serverVideoList != null && serverVideoList.size() > 0) {
            for (String key : serverVideoList) {
                if (TextUtils.isEmpty(downloadMap.get(key))) {
                    return false;
                }
            }
            return true;
        } else {
            return false;
        }
    }
}
