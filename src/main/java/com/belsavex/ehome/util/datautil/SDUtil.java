/*
 * Resolves standard storage directories once, when the class loads, and reports external storage
 * size and mount state. SDstate is captured at that moment and never refreshed, while
 * isExistExternalSD queries the state on each call. The size methods return whole megabytes and
 * fall back to 0 when the long-valued StatFs methods are missing.
 */
package com.belsavex.ehome.util.datautil;

import android.annotation.SuppressLint;
import android.os.Environment;
import android.os.StatFs;

import com.belsavex.ehome.util.systemutil.SystemInfoUtil;
import com.belsavex.ehome.util.testutil.MLogUtil;

import java.io.File;
import java.io.IOException;

/**
 * SD卡检测读取，以及常用目录路径
 */
@SuppressLint("NewApi")
public class SDUtil
{
	private static String CanonicalPath;

	/**
	 * Read once at class load; getEhomeSDPath relies on this snapshot, so mounting or unmounting
	 * later is not seen there.
	 */
	public static boolean SDstate = android.os.Environment.getExternalStorageState().equals(
			android.os.Environment.MEDIA_MOUNTED);
	public static final String	AbsolutePath	=	Environment.getExternalStorageDirectory().getAbsolutePath();
	public static final String SDPath = Environment.getExternalStorageDirectory().getPath();
	public static final String DownloadCachePath =	Environment.getDownloadCacheDirectory().getPath();
	public static final String DataPath	=	Environment.getDataDirectory().getPath();
	public static final String	RootPath = Environment.getRootDirectory().getPath();

	public static final String DCIMPath = Environment.getExternalStoragePublicDirectory(
			Environment.DIRECTORY_DCIM).getPath();
	public static final String DownLoadPath = Environment.getExternalStoragePublicDirectory(
			Environment.DIRECTORY_DOWNLOADS).getPath();
	public static final String MoviesPath = Environment.getExternalStoragePublicDirectory(
			Environment.DIRECTORY_MOVIES).getPath();
	public static final String MusicPath = Environment.getExternalStoragePublicDirectory(
			Environment.DIRECTORY_MUSIC).getPath();
	public static final String PicturesPath = Environment.getExternalStoragePublicDirectory(
			Environment.DIRECTORY_PICTURES).getPath();
	public static final String RingtonesPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_RINGTONES).getPath();
	public static final String AlarmsPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_ALARMS).getPath();

	/**
	 * Built at class load, then replaced by each getSDFreeSize call; getSDAllSize uses its own
	 * local StatFs instead.
	 */
	public static StatFs sf = new StatFs(Environment.getExternalStorageDirectory().getPath());

	/**
	 * 打印各目录路径及SD卡信息
	 */
	public static void printPath()
	{
		MLogUtil.dLogPrint("路径",SDPath);
		MLogUtil.dLogPrint("路径",DownloadCachePath);
		MLogUtil.dLogPrint("路径",DataPath);
		MLogUtil.dLogPrint("路径",RootPath);
		MLogUtil.dLogPrint("路径",DCIMPath);
		MLogUtil.dLogPrint("路径",DownLoadPath);
		MLogUtil.dLogPrint("路径",MoviesPath);
		MLogUtil.dLogPrint("路径",MusicPath);
		MLogUtil.dLogPrint("路径",PicturesPath);
		MLogUtil.dLogPrint("路径",RingtonesPath);
		MLogUtil.dLogPrint("路径",AlarmsPath);
		MLogUtil.dLogPrint("路径",AbsolutePath);
		MLogUtil.dLogPrint("路径",SDPath);

		MLogUtil.dLogPrint("路径",getSDFreeSize());
		MLogUtil.dLogPrint("路径",getSDAllSize());
		MLogUtil.dLogPrint("路径",isExistExternalSD());

		try {
			// getCanonicalPath resolves symbolic links, so this may differ from AbsolutePath; on
			// IOException the previous CanonicalPath value is kept.
			CanonicalPath = Environment.getExternalStorageDirectory().getCanonicalPath();
			MLogUtil.dLogPrint(CanonicalPath);
		} catch (IOException e) {
			MLogUtil.eLogPrint("CanonicalPath异常");
			e.printStackTrace();
		}

	}

	/**
	 * 判断能否保存到指定路径
	 * @param path
	 * @return
	 */
	public static boolean savePhoto(String path){
		File 	filePath	=	new File(path);
		boolean isSavaSuccess = false;
		if (DownloadCachePath == null || filePath == null) {
			isSavaSuccess =  false;
		} else {
			isSavaSuccess =  true;
		}

		return isSavaSuccess;

	}
	/******************************************************************************************
	 ********************************以下是获取存储空间的函数*************************************
	 ******************************************************************************************/


	/**
	 * 判断SD卡是否已挂载
	 */
	public static boolean	isExistExternalSD()
	{
		String	status =	Environment.getExternalStorageState();
		if (status.equals(Environment.MEDIA_MOUNTED)){
			return true;
		}else{
			return false;
		}
	}

	/**
	 * 获取SD卡剩余内存MB
	 */
	public static  long	getSDFreeSize(){

		File path = Environment.getExternalStorageDirectory();
		sf =	new StatFs(path.getPath());

		long	blockSize,freeBlocks;

		// getBlockSizeLong exists only from API 18, so older systems use the int getBlockSize.
		blockSize = SystemInfoUtil.getSDK() >= 18 ? sf.getBlockSizeLong() : sf.getBlockSize();

		// 低版本系统没有该方法时返回0
		try {
			// On systems without getAvailableBlocksLong the call fails with an Error such as
			// NoSuchMethodError, which the catch turns into 0 MB.
			freeBlocks = sf.getAvailableBlocksLong();
		}catch (Error e){
			return 0;
		}

		// Bytes are divided down to whole MB, truncating: 262144 free blocks of 4096 bytes give
		// 1073741824 bytes, which is 1024 MB.
		return freeBlocks * blockSize / 1024 / 1024;
	}

	/**
	 * 获取SD卡全部内存MB
	 */
	public static  long	getSDAllSize(){

		File path = Environment.getExternalStorageDirectory();
		StatFs	sf =	new StatFs(path.getPath());
		long	blockSize,blockCount;
		blockSize = SystemInfoUtil.getSDK() >= 18 ? sf.getBlockSizeLong() : sf.getBlockSize();
		// 低版本系统没有该方法时返回0
		try {
			// Same fallback as getSDFreeSize: a missing getBlockCountLong yields 0 rather than an
			// exception.
			blockCount = sf.getBlockCountLong();
		}catch (Error e){
			return 0;
		}
		return blockCount * blockSize / 1024 / 1024;
	}

	/**
	 * Returns the buywhat/cache directory under external storage, or null when SDstate was false
	 * at load; the directory is only named, not created.
	 */
	public static File getEhomeSDPath() {
		File sdDir = null;
		/* 判断SD卡是否存在，并获取根目录的路径 */
		if (SDstate) {
			sdDir = Environment.getExternalStorageDirectory();
		}

		if (sdDir == null) {
			return null;
		}
		return  new File(sdDir.toString() + "/"+"buywhat/cache");
	}

}
