/*
 * Serializable wrapper around one map from string keys to UploadTask objects; serializing it
 * succeeds only if the map and its values are serializable at run time.
 */
package com.galsavio.base;

import com.galsavio.bean.UploadTask;

import java.io.Serializable;
import java.util.Map;

@SuppressWarnings("serial")
public class BeanMapHolder implements Serializable {
    private Map<String, UploadTask> beanMap;
    
    public Map<String, UploadTask> getBeanMap() {
        return beanMap;
    }
    
    public void setBeanMap(Map<String, UploadTask> beanMap) {
        this.beanMap = beanMap;
    }
}
