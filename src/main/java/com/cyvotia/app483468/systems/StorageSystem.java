/*
 * Picks an external storage manager that matches the device's API level when the system is
 * created. It exposes that manager until destroy sets the field to null, so getManager returns
 * null before creation and after destroy.
 */
package com.cyvotia.app483468.systems;

import android.content.Context;
import android.os.Build;

import com.cyvotia.app483468.storage.ExternalStorageManager;
import com.cyvotia.app483468.storage.ExternalStorageManagerAPI8;
import com.cyvotia.app483468.storage.IStorageManager;

/**
 * Handle system level storage of files
 * 
 *
 */
public class StorageSystem extends BaseSystem
{
    private IStorageManager manager;
       
    
    @Override
    protected boolean doOnCreate(Context context) throws Exception
    {
        // An existing manager is kept, so a second create without a destroy in between does not
        // replace it; FROYO is API level 8.
        if(manager == null) {
            // API 8 and above use the newer storage manager
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                manager = new ExternalStorageManagerAPI8();
            } else {
                manager = new ExternalStorageManager();
            }
        }
        
        return true;
    }
       
    
    @Override
    protected void doOnDestroy(Context context) throws Exception
    {
        manager  = null;
    }
   
    
    public IStorageManager getManager()
    {
        return this.manager;
    }
}
