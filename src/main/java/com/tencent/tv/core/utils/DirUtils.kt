/*
 * Deletes, creates, lists and zips files, and works out per-type directories under the app's
 * external files folder. createNewFile removes any existing regular file, then recreates it along
 * with its parent folders, and zipFiles uses it to start a flat archive. delete sends a directory
 * to a recursive walk and anything else to a single-file removal. getDirByType and getLogDir build
 * paths from getDir and create those directories when they are missing. Errors while creating
 * files and zipping are logged rather than thrown.
 */
package com.tencent.tv.core.utils

import android.content.Context
import android.os.Environment
import android.text.TextUtils
import com.tencent.tv.core.log.TVLog
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

object DirUtils {

    private const val TAG = "DirUtils"

    @JvmStatic
    fun createNewFile(filePath: String) {
        val file = File(filePath)
        // Only a regular file is removed here. If filePath names a directory, it still exists
        // afterwards and no file is created.
        deleteFile(file)
        if (!file.exists()) {
            try {
                val parentFile = file.parentFile
                if (parentFile != null && !parentFile.exists()) {
                    parentFile.mkdirs()
                }
                file.createNewFile()
            } catch (e: Exception) {
                TVLog.w("FileUtil", "error", e)
            }
        }
    }


    /**
     * Works depth-first, deleting children before the directory itself. The first failed delete
     * stops the walk, and anything already deleted stays deleted.
     */
    private fun deleteDir(dir: File?): Boolean {
        if (dir == null) {
            return false
        }
        if (!dir.exists()) {
            // A missing directory counts as already deleted.
            return true
        }
        if (!dir.isDirectory) {
            return false
        }
        val files = dir.listFiles()
        if (files != null && files.isNotEmpty()) {
            for (i in files) {
                if (i.isFile) {
                    if (!i.delete()) {
                        return false
                    }
                } else if (i.isDirectory) {
                    if (!deleteDir(i)) {
                        return false
                    }
                }
            }
        }
        return dir.delete()
    }

    private fun deleteFile(file: File?): Boolean {
        file ?: return false
        if (!file.exists()) {
            return true
        }
        if (file.isFile) {
            return file.delete()
        }
        return false
    }

    @JvmStatic
    fun getFileNames(basePath: String, fileType: String):ArrayList<String> {
        val retArray = ArrayList<String>()
        // listFiles returns null when basePath is not a readable directory, which gives an empty
        // list. Subdirectories are skipped.
        File(basePath).listFiles()?.forEach {
            if (it.isFile) {
                val fileName = it.name
                TVLog.i(TAG,fileName)
                // This is a substring match, not a suffix match, so fileType "log" also matches
                // "catalog.txt".
                if (fileName.contains(fileType)) {
                    retArray.add(fileName)
                }
            }
        }
        return retArray
    }

    @JvmStatic
    fun zipFiles(inputs:ArrayList<String>, output:String) {
        try{
            createNewFile(output)
            FileOutputStream(output).use { fileOutputStream ->
            ZipOutputStream(fileOutputStream).use { out ->
            val data = ByteArray(1024)


            inputs.forEach {
                // Entries use only the base name, so the archive is flat. Two inputs with the same
                // name make putNextEntry throw, which stops the rest of the zip through the outer
                // catch.
                val entry = ZipEntry(File(it).name)
                out.putNextEntry(entry)
                FileInputStream(it).use { fi ->
                var count=0
                while (fi.read(data).also {count = it }>0) {
                    out.write(data, 0, count);
                }
                }
                out.closeEntry()
            }
            }
            }
        }catch (e: Throwable){
            TVLog.w(TAG, "zipFiles error", e)
        }
    }

    fun delete(path: File?): Boolean {
        if (path == null) {
            return false
        }
        return if (path.isDirectory) {
            deleteDir(path)
        } else {
            deleteFile(path)
        }
    }

    fun getDir(context: Context): String? {
        var filePath:String? = context.getExternalFilesDir("tv")?.absolutePath
        // Falls back to a tv folder at the external storage root when the app-specific directory
        // is unavailable.
        if(TextUtils.isEmpty(filePath)){
            filePath = Environment.getExternalStorageDirectory().path + "/tv"
        }
        return filePath
    }

    fun getDirByType(context: Context, type:String):String{
        val path = getDir(context) + "/" + type
        val dir = File(path)
        if(dir.exists().not()){
            dir.mkdirs()
        }
        return path
    }

    fun getLogDir(context: Context):String{
        return getDirByType(context, "xlog/tgaplugin")
    }

}
