/*
 * Packs a log root made of per-day subdirectories into zip archives no larger than
 * MAX_PACKAGE_BYTES, and estimates which files to discard to meet a size budget. buildPackages
 * first zips everything into one archive. If that fails or is too large, it deletes it, sorts the
 * day entries by date and hands each one to tryZipWithDropLargest. That method copies the day's
 * files into a temporary directory, zips them through tryZip and drops the largest entry until the
 * archive fits. The size-budget methods only return lists of candidate files: they sum raw sizes
 * with recursiveSize and scale them by estimateCompressionRatio.
 */
package com.selmetix.log.crash.uplaod;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ZipUtils;

import app.support.DateFormatter;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * 日志打包器：支持分包、自动丢弃最大文件
 */
public class LogPackager {
    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes (10 MiB); the int product fits without overflow before
     * it widens to long. Archives are accepted only when their real on-disk length is at most this
     * value.
     */
    public static final long MAX_PACKAGE_BYTES = 10 * 1024 * 1024;

    /**
     * One zip produced by tryZip. unitKey is "ALL" for the combined archive or the day directory's
     * name for a per-day archive, and size is the zip's length in bytes, read right after
     * compression.
     */
    public static class PackageUnit {
        public String unitKey;
        public File zipFile;
        public long size;
        public String logLevel; // 日志级别

        /**
         * The level falls back to "info" here, and in the full constructor when null is passed, so
         * units built by this class start with a non-null logLevel.
         */
        public PackageUnit() {
            this.logLevel = "info";
        }

        public PackageUnit(String unitKey, File zipFile, long size, String logLevel) {
            this.unitKey = unitKey;
            this.zipFile = zipFile;
            this.size = size;
            this.logLevel = logLevel != null ? logLevel : "info";
        }
    }

    /**
     * 构建打包单元（支持分包）
     * 
     * @param topLogDir 日志根目录
     * @param workDir   工作目录
     */
    public static List<PackageUnit> buildPackages(File topLogDir, File workDir) {
        // Delegates with level "info". topLogDir and workDir must be non-null, since both are
        // dereferenced for logging before any check.
        return buildPackages(topLogDir, workDir, "info");
    }

    /**
     * 构建打包单元（支持分包和指定日志等级）
     * 
     * @param topLogDir 日志根目录
     * @param workDir   工作目录
     * @param logLevel  日志等级
     */
    public static List<PackageUnit> buildPackages(File topLogDir, File workDir, String logLevel) {
        UploadLogger.methodStart("LogPackager", "buildPackages", UploadLogger.LogCategory.PACKAGE);
        UploadLogger.params("LogPackager", "buildPackages",
                "topLogDir=" + topLogDir.getAbsolutePath() + ", workDir=" + workDir.getAbsolutePath()
                        + ", logLevel=" + logLevel,
                UploadLogger.LogCategory.PACKAGE);
        long startTime = System.currentTimeMillis();

        List<PackageUnit> units = new ArrayList<>();

        // A missing root gives an empty list rather than an error. An existing root that is a
        // plain file also ends with an empty list, because safeListFiles returns no entries for
        // it.
        if (!topLogDir.exists()) {
            UploadLogger.w("LogPackager", "日志目录不存在: " + topLogDir.getAbsolutePath(),
                    UploadLogger.LogCategory.PACKAGE);
            UploadLogger.methodEnd("LogPackager", "buildPackages", "目录不存在", UploadLogger.LogCategory.PACKAGE);
            return units;
        }

        UploadLogger.d("LogPackager", "扫描日志目录", UploadLogger.LogCategory.PACKAGE);
        // Every child is taken, files as well as directories. Stray files at the root therefore go
        // into the combined archive and later into the per-day loop, where listing a plain file
        // yields nothing and that entry is skipped with a warning.
        File[] dateDirs = safeListFiles(topLogDir);
        UploadLogger.result("LogPackager", "扫描结果", "找到 " + dateDirs.length + " 个日期目录",
                UploadLogger.LogCategory.PACKAGE);

        if (dateDirs.length == 0) {
            UploadLogger.w("LogPackager", "没有找到日期目录", UploadLogger.LogCategory.PACKAGE);
            UploadLogger.methodEnd("LogPackager", "buildPackages", "无日期目录", UploadLogger.LogCategory.PACKAGE);
            return units;
        }

        // 首先尝试整体打包
        UploadLogger.d("LogPackager", "尝试整体打包", UploadLogger.LogCategory.PACKAGE);
        // With several entries the combined zip holds them side by side; with exactly one
        // directory, tryZip zips that directory itself.
        PackageUnit all = tryZip("ALL", workDir, dateDirs, logLevel);
        // A null result means compression failed or threw. That case falls through to per-day
        // packaging in the same way as an oversized archive.
        if (all != null && all.size <= MAX_PACKAGE_BYTES) {
            UploadLogger.d("LogPackager", "整体打包成功，大小: " + all.size + " bytes", UploadLogger.LogCategory.PACKAGE);
            units.add(all);
            UploadLogger.performance("LogPackager", "buildPackages", System.currentTimeMillis() - startTime,
                    UploadLogger.LogCategory.PACKAGE);
            UploadLogger.methodEnd("LogPackager", "buildPackages", "整体打包: 1个单元", UploadLogger.LogCategory.PACKAGE);
            return units;
        }

        if (all != null) {
            // The rejected combined archive is deleted, so only per-day zips from the loop below
            // remain in workDir.
            FileUtils.delete(all.zipFile);
        }
        // 整体打包超限或失败，改为按天分包
        UploadLogger.d("LogPackager", "整体打包失败或超限，改为按天分包", UploadLogger.LogCategory.PACKAGE);
        final SimpleDateFormat SDF = DateFormatter.getInstance().getFormat("yyyyMMdd");
        List<File> dayList = new ArrayList<>();
        Collections.addAll(dayList, dateDirs);
        // Orders days oldest first by parsing names as yyyyMMdd. If either name fails to parse,
        // plain string order is used, which for eight-digit yyyyMMdd names matches chronological
        // order anyway.
        Collections.sort(dayList, new Comparator<File>() {
            @Override
            public int compare(File f1, File f2) {
                try {
                    Date d1 = SDF.parse(f1.getName());
                    Date d2 = SDF.parse(f2.getName());
                    return Long.compare(d1.getTime(), d2.getTime());
                } catch (ParseException e) {
                    return f1.getName().compareTo(f2.getName());
                }
            }
        });

        UploadLogger.d("LogPackager", "开始按天分包，共 " + dayList.size() + " 天", UploadLogger.LogCategory.PACKAGE);
        // A day that cannot be packed even after dropping entries is skipped with a warning, so
        // the result may hold fewer units than there are days, or none at all.
        for (File dayDir : dayList) {
            UploadLogger.d("LogPackager", "处理日期目录: " + dayDir.getName(), UploadLogger.LogCategory.PACKAGE);
            PackageUnit pu = tryZipWithDropLargest(dayDir, workDir, logLevel);
            if (pu != null) {
                UploadLogger.d("LogPackager", "日期目录打包成功: " + dayDir.getName() + ", 大小: " + pu.size + " bytes",
                        UploadLogger.LogCategory.PACKAGE);
                units.add(pu);
            } else {
                UploadLogger.w("LogPackager", "日期目录打包失败: " + dayDir.getName(), UploadLogger.LogCategory.PACKAGE);
            }
        }

        UploadLogger.performance("LogPackager", "buildPackages", System.currentTimeMillis() - startTime,
                UploadLogger.LogCategory.PACKAGE);
        UploadLogger.result("LogPackager", "buildPackages", "按天分包完成，共 " + units.size() + " 个单元",
                UploadLogger.LogCategory.PACKAGE);
        UploadLogger.methodEnd("LogPackager", "buildPackages", "按天分包: " + units.size() + "个单元",
                UploadLogger.LogCategory.PACKAGE);
        // The zip files of the returned units are left in workDir; nothing here deletes them.
        return units;
    }

    private static PackageUnit tryZip(String unitKey, File workDir, File[] srcDirs) {
        // Same as the four-argument form, with level "info".
        return tryZip(unitKey, workDir, srcDirs, "info");
    }

    /**
     * Writes a fresh zip into workDir and returns its unit, or returns null on a failed
     * compression or any Throwable. The caller then owns the file and must delete it if the unit
     * is rejected.
     */
    private static PackageUnit tryZip(String unitKey, File workDir, File[] srcDirs, String logLevel) {
        UploadLogger.methodStart("LogPackager", "tryZip", UploadLogger.LogCategory.PACKAGE);
        UploadLogger.params("LogPackager", "tryZip",
                "unitKey=" + unitKey + ", srcCount=" + srcDirs.length + ", logLevel=" + logLevel,
                UploadLogger.LogCategory.PACKAGE);
        long startTime = System.currentTimeMillis();

        try {
            if (!workDir.exists()) {
                UploadLogger.d("LogPackager", "创建工作目录: " + workDir.getAbsolutePath(),
                        UploadLogger.LogCategory.PACKAGE);
                // The mkdirs result is not checked; a failure to create the directory shows up
                // later as a null result from this method.
                workDir.mkdirs();
            }

            // The name is unitKey, then "_log_", then the first 8 hex digits of a random UUID with
            // dashes removed, then ".zip". The random part keeps repeated calls for the same key,
            // such as successive attempts for one day, apart.
            String zipName = unitKey + "_log_"
                    + UUID.randomUUID().toString().replace("-", "").substring(0, 8)
                    + ".zip";
            File out = new File(workDir, zipName);
            UploadLogger.d("LogPackager", "输出文件: " + out.getAbsolutePath(), UploadLogger.LogCategory.PACKAGE);

            // On a name collision the old file is deleted, so the new archive starts empty.
            if (out.exists()) {
                UploadLogger.w("LogPackager", "文件已存在（极低概率），删除后重新生成", UploadLogger.LogCategory.PACKAGE);
                FileUtils.delete(out);
            }

            boolean ok;
            // A single directory is zipped as a whole through zipFile. Any other case, including a
            // single plain file or several entries, goes through zipFiles over the array.
            if (srcDirs.length == 1 && srcDirs[0].isDirectory()) {
                UploadLogger.d("LogPackager", "单目录压缩: " + srcDirs[0].getName(), UploadLogger.LogCategory.PACKAGE);
                ok = ZipUtils.zipFile(srcDirs[0], out);
            } else {
                UploadLogger.d("LogPackager", "多文件压缩，文件数: " + srcDirs.length, UploadLogger.LogCategory.PACKAGE);
                List<File> fileList = new ArrayList<>();
                Collections.addAll(fileList, srcDirs);
                ok = ZipUtils.zipFiles(fileList, out);
            }

            if (!ok) {
                UploadLogger.w("LogPackager", "压缩失败: " + unitKey, UploadLogger.LogCategory.PACKAGE);
                UploadLogger.methodEnd("LogPackager", "tryZip", "压缩失败", UploadLogger.LogCategory.PACKAGE);
                return null;
            }

            long compressedSize = out.length();
            UploadLogger.d("LogPackager", "压缩成功，文件大小: " + compressedSize + " bytes",
                    UploadLogger.LogCategory.PACKAGE);

            PackageUnit unit = new PackageUnit(unitKey, out, compressedSize, logLevel);
            UploadLogger.performance("LogPackager", "tryZip", System.currentTimeMillis() - startTime,
                    UploadLogger.LogCategory.PACKAGE);
            UploadLogger.methodEnd("LogPackager", "tryZip", "成功: " + unitKey, UploadLogger.LogCategory.PACKAGE);
            return unit;
        } catch (Throwable e) {
            UploadLogger.performance("LogPackager", "tryZip", System.currentTimeMillis() - startTime,
                    UploadLogger.LogCategory.PACKAGE);
            UploadLogger.e("LogPackager", "tryZip 异常", e, UploadLogger.LogCategory.PACKAGE);
            UploadLogger.methodEnd("LogPackager", "tryZip", "异常: " + e.getMessage(), UploadLogger.LogCategory.PACKAGE);
            return null;
        }
    }

    // 打包策略：逐次丢弃最大文件，直到压缩包不超过阈值
    private static PackageUnit tryZipWithDropLargest(File dayDir, File workDir) {
        // Delegates with level "info".
        return tryZipWithDropLargest(dayDir, workDir, "info");
    }

    /**
     * Returns the first archive of the day's remaining top-level entries that fits the limit.
     * Returns null when the directory is missing, has no entries, or every entry has been dropped.
     */
    private static PackageUnit tryZipWithDropLargest(File dayDir, File workDir, String logLevel) {
        UploadLogger.methodStart("LogPackager", "tryZipWithDropLargest", UploadLogger.LogCategory.PACKAGE);
        UploadLogger.params("LogPackager", "tryZipWithDropLargest",
                "dayDir=" + dayDir.getName() + ", logLevel=" + logLevel, UploadLogger.LogCategory.PACKAGE);

        if (!dayDir.exists()) {
            UploadLogger.w("LogPackager", "日期目录不存在: " + dayDir.getName(), UploadLogger.LogCategory.PACKAGE);
            return null;
        }

        List<File> candidateFiles = new ArrayList<>();
        Collections.addAll(candidateFiles, safeListFiles(dayDir));

        if (candidateFiles.isEmpty()) {
            UploadLogger.w("LogPackager", "日期目录为空: " + dayDir.getName(), UploadLogger.LogCategory.PACKAGE);
            return null;
        }

        UploadLogger.d("LogPackager", "开始按天打包，日期: " + dayDir.getName() + ", 文件数: " + candidateFiles.size(),
                UploadLogger.LogCategory.PACKAGE);

        int attempts = 0;
        // A pass that reaches its end removes one entry. For example, entries of 9, 4 and 1 MB
        // whose first zip exceeds the limit lose the 9 MB one, and the next pass zips the other
        // two.
        while (!candidateFiles.isEmpty()) {
            attempts++;
            UploadLogger.d("LogPackager", "尝试第 " + attempts + " 次打包，当前文件数: " + candidateFiles.size(),
                    UploadLogger.LogCategory.PACKAGE);
            File tempDir = null;

            try {
                // 创建临时输出目录
                tempDir = new File(workDir,
                        "temp_" + dayDir.getName() + "_" + UUID.randomUUID().toString().replace("-", ""));
                // The copy sits under workDir in a uniquely named temp directory, nested in a
                // folder that carries the day's own name. The folder being zipped is therefore
                // named after the day rather than after the temp directory.
                File tempDateDir = new File(tempDir, dayDir.getName());
                if (!tempDateDir.exists()) {
                    tempDateDir.mkdirs();
                    UploadLogger.d("LogPackager", "创建临时目录: " + tempDateDir.getAbsolutePath(),
                            UploadLogger.LogCategory.PACKAGE);
                }

                // 复制当前剩余文件到临时目录
                UploadLogger.d("LogPackager", "复制 " + candidateFiles.size() + " 个文件到临时目录",
                        UploadLogger.LogCategory.PACKAGE);
                for (File f : candidateFiles) {
                    // Copying, instead of zipping in place, lets entries be left out of the
                    // archive without touching the original logs.
                    FileUtils.copy(f, new File(tempDateDir, f.getName()));
                }

                // 尝试压缩
                UploadLogger.d("LogPackager", "压缩临时日期目录: " + tempDateDir.getName(), UploadLogger.LogCategory.PACKAGE);
                // The unit key is the day name, so the archive is named after the day. It is
                // written to workDir beside tempDir, not inside it, so it survives the cleanup
                // that follows.
                PackageUnit pu = tryZip(dayDir.getName(), workDir, new File[] { tempDateDir }, logLevel);

                // 清理临时目录
                if (tempDir.exists()) {
                    // Cleanup runs before the size check, so the temp copy is removed on both the
                    // success path and the retry path.
                    FileUtils.delete(tempDir);
                    UploadLogger.d("LogPackager", "清理临时目录", UploadLogger.LogCategory.PACKAGE);
                }

                if (pu != null && pu.size <= MAX_PACKAGE_BYTES) {
                    UploadLogger.d("LogPackager",
                            "打包成功，日期: " + dayDir.getName() + ", 大小: " + pu.size + " bytes, 尝试次数: " + attempts,
                            UploadLogger.LogCategory.PACKAGE);
                    UploadLogger.methodEnd("LogPackager", "tryZipWithDropLargest", "成功", UploadLogger.LogCategory.PACKAGE);
                    return pu;
                }

                if (pu != null) {
                    UploadLogger.d("LogPackager", "压缩包过大: " + pu.size + " bytes，继续丢弃最大文件",
                            UploadLogger.LogCategory.PACKAGE);
                    // A too-large zip is deleted before the next attempt, so only the accepted
                    // archive is left in workDir.
                    FileUtils.delete(pu.zipFile);
                }

                // 超限或压缩失败：查找并丢弃最大的文件
                File toDrop = findLargest(candidateFiles);
                if (toDrop == null) {
                    UploadLogger.w("LogPackager", "无法找到最大文件，停止尝试", UploadLogger.LogCategory.PACKAGE);
                    break;
                }
                long dropSize = toDrop.length();
                UploadLogger.d("LogPackager", "丢弃最大文件: " + toDrop.getName() + ", 大小: " + dropSize + " bytes",
                        UploadLogger.LogCategory.PACKAGE);
                // The entry with the largest raw size, counted recursively for subdirectories, is
                // removed whether the zip was too big or compression returned null.
                candidateFiles.remove(toDrop);
            } catch (Exception e) {
                UploadLogger.e("LogPackager", "打包过程异常", e, UploadLogger.LogCategory.PACKAGE);
                e.printStackTrace();
                // This second cleanup covers an exception thrown before the normal cleanup ran. A
                // failure during it is logged, not rethrown, so the loop continues.
                if (tempDir != null && tempDir.exists()) {
                    try {
                        FileUtils.delete(tempDir);
                    } catch (Exception cleanupEx) {
                        UploadLogger.e("LogPackager", "清理临时目录失败", cleanupEx, UploadLogger.LogCategory.PACKAGE);
                    }
                }
            }
        }

        UploadLogger.w("LogPackager", "日期 " + dayDir.getName() + " 打包失败，所有文件都被丢弃或无法压缩",
                UploadLogger.LogCategory.PACKAGE);
        UploadLogger.methodEnd("LogPackager", "tryZipWithDropLargest", "失败", UploadLogger.LogCategory.PACKAGE);
        return null;
    }

    /**
     * Picks the entry with the greatest recursiveSize. maxSize starts at -1, so even a zero-byte
     * entry can be chosen, and on ties the earliest entry in list order wins. Returns null only
     * for an empty list.
     */
    private static File findLargest(List<File> files) {
        File largest = null;
        long maxSize = -1L;
        for (File f : files) {
            long size = recursiveSize(f);
            if (size > maxSize) {
                maxSize = size;
                largest = f;
            }
        }
        return largest;
    }

    /**
     * 根据大小限制获取需要删除的文件列表：从最早的日期目录开始，优先丢弃其中最大的文件
     * 
     * @param topLogDir 日志根目录
     * @param maxBytes  最大字节数限制
     * @return 需要删除的文件列表
     */
    public static List<File> getFilesToDropForSizeLimit(File topLogDir, long maxBytes) {
        // Only reports candidates; nothing is deleted. All sizes here are estimates from
        // estimateCompressedSize, not real zip lengths.
        List<File> filesToDrop = new ArrayList<>();

        if (!topLogDir.exists() || !topLogDir.isDirectory()) {
            return filesToDrop;
        }

        // 计算当前目录大小
        long currentSize = calculateDirectorySize(topLogDir);
        // The whole tree is estimated at the directory ratio of 0.5 of its raw bytes, so 30 MB of
        // logs counts as 15 MB against maxBytes.
        if (currentSize <= maxBytes) {
            return filesToDrop; // 不超过限制，无需删除
        }

        // 日期目录按日期升序排序
        File[] dateDirs = safeListFiles(topLogDir);
        List<File> dayList = new ArrayList<>();
        Collections.addAll(dayList, dateDirs);
        final SimpleDateFormat sdf = DateFormatter.getInstance().getFormat("yyyyMMdd");
        Collections.sort(dayList, new Comparator<File>() {
            @Override
            public int compare(File f1, File f2) {
                try {
                    return Long.compare(sdf.parse(f1.getName()).getTime(), sdf.parse(f2.getName()).getTime());
                } catch (ParseException e) {
                    return f1.getName().compareTo(f2.getName());
                }
            }
        });

        // Walks the days oldest first and drains each day's entries before moving to the next. The
        // check at the top stops before a further day is listed once the budget is met.
        for (File dayDir : dayList) {
            if (currentSize <= maxBytes) {
                return filesToDrop;
            }

            List<File> fileList = new ArrayList<>();
            Collections.addAll(fileList, safeListFiles(dayDir));

            // 按预估压缩大小降序排序
            Collections.sort(fileList, new Comparator<File>() {
                @Override
                public int compare(File f1, File f2) {
                    return Long.compare(estimateCompressedSize(f2), estimateCompressedSize(f1));
                }
            });

            // 逐个丢弃最大的文件，直到大小符合要求
            for (File file : fileList) {
                if (currentSize <= maxBytes) {
                    break;
                }

                filesToDrop.add(file);
                // Per-entry estimates use type-specific ratios, so subtracting them from the
                // directory-level total is approximate. Example: a total of 15 MB against a 10 MB
                // limit, with the oldest day holding a 10 MB .log (estimate 4 MB) and a 4 MB .json
                // (estimate 2 MB). Dropping the log leaves 11 MB, dropping the json leaves 9 MB,
                // and the loop stops.
                currentSize -= estimateCompressedSize(file);
            }
        }

        // Reached after every day has been walked. If the estimates of all listed entries together
        // fall short, the running estimate can still be above maxBytes here.
        return filesToDrop;
    }

    /**
     * 计算目录大小（压缩后预估大小）
     * 
     * @param directory 目录
     * @return 目录大小
     */
    public static long calculateDirectorySize(File directory) {
        // Missing paths and plain files count as 0. A directory is estimated at half of its
        // recursive raw size.
        if (!directory.exists() || !directory.isDirectory()) {
            return 0;
        }
        return estimateCompressedSize(directory);
    }

    /**
     * 获取目录下需要丢弃的最大文件列表（按预估压缩大小降序，直到符合大小限制）
     * 
     * @param dateDir  日期目录
     * @param maxBytes 最大字节数限制
     * @return 需要丢弃的文件列表
     */
    public static List<File> getLargestFilesToDrop(File dateDir, long maxBytes) {
        // Same greedy rule as getFilesToDropForSizeLimit, but limited to one directory: entries
        // are listed in descending estimate order until the running estimate is at most maxBytes.
        List<File> filesToDrop = new ArrayList<>();

        if (!dateDir.exists() || !dateDir.isDirectory()) {
            return filesToDrop;
        }

        long currentSize = calculateDirectorySize(dateDir);
        if (currentSize <= maxBytes) {
            return filesToDrop;
        }

        // 获取所有文件并按大小排序
        File[] files = safeListFiles(dateDir);
        List<File> fileList = new ArrayList<>();
        Collections.addAll(fileList, files);

        // 按文件大小降序排序
        Collections.sort(fileList, new Comparator<File>() {
            @Override
            public int compare(File f1, File f2) {
                // The comparator recomputes both estimates on every comparison, walking
                // subdirectories each time. Descending order comes from passing f2 before f1.
                return Long.compare(estimateCompressedSize(f2), estimateCompressedSize(f1));
            }
        });

        // 逐个丢弃最大的文件，直到大小符合要求
        for (File file : fileList) {
            if (currentSize <= maxBytes) {
                break;
            }

            filesToDrop.add(file);
            currentSize -= estimateCompressedSize(file);
        }

        return filesToDrop;
    }

    /**
     * 预估文件压缩后大小
     * 
     * @param file 文件
     * @return 预估的压缩后大小
     */
    private static long estimateCompressedSize(File file) {
        if (!file.exists()) {
            return 0;
        }

        long size = recursiveSize(file);
        if (size == 0) {
            return 0;
        }

        // 根据文件类型估算压缩率
        double compressionRatio = estimateCompressionRatio(file);
        // The cast truncates toward zero. A 1,000-byte .log gives 1000 * 0.4 = 400, and a 7-byte
        // .log gives 2.8, truncated to 2.
        return (long) (size * compressionRatio);
    }

    /**
     * 估算压缩率
     * 
     * @param file 文件
     * @return 压缩率 (0.0-1.0)
     */
    private static double estimateCompressionRatio(File file) {
        // The ratio is chosen by the lowercase extension for plain files. Anything that is not a
        // plain file, directories included, gets 0.5.
        if (file.isFile()) {
            String fileName = file.getName().toLowerCase();
            if (fileName.endsWith(".log") || fileName.endsWith(".txt")) {
                return 0.4; // 日志文件压缩率高
            } else if (fileName.endsWith(".json") || fileName.endsWith(".xml")) {
                return 0.5; // 结构化数据压缩率中等
            } else if (fileName.endsWith(".zip") || fileName.endsWith(".gz") || fileName.endsWith(".rar")) {
                return 0.95; // 已压缩文件几乎不压缩
            } else if (fileName.endsWith(".jpg") || fileName.endsWith(".png") || fileName.endsWith(".gif")) {
                return 0.9; // 图片文件压缩率低
            }
            return 0.6; // 默认压缩率
        }
        return 0.5; // 目录
    }

    /**
     * Sums plain-file lengths through all nested directories. A missing path adds 0, and a
     * directory that cannot be listed counts as empty.
     */
    private static long recursiveSize(File f) {
        if (!f.exists())
            return 0L;
        if (f.isFile())
            return f.length();
        long sum = 0;
        for (File c : safeListFiles(f))
            sum += recursiveSize(c);
        return sum;
    }

    /**
     * File.listFiles returns null for a non-directory or on an I/O error. An empty array is
     * returned instead, so callers can loop over the result and read its length without null
     * checks.
     */
    private static File[] safeListFiles(File dir) {
        File[] list = dir.listFiles();
        return list == null ? new File[0] : list;
    }
}
