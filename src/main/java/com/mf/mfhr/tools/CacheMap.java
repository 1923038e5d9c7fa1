/*
 * A LinkedHashMap of soft references keyed by string that drops its eldest entry once it holds
 * more than cacheLenght entries. The no-argument and size constructors enable access order, so the
 * entry dropped is the least recently used one.
 */
package com.mf.mfhr.tools;

import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;
import java.util.Map;

public class CacheMap<T> extends LinkedHashMap<String, SoftReference<T>>{
	/**
	 * The limit is checked after every put; the default is 15.
	 */
	private int cacheLenght = 15;
	
	/**
     * LinkedHashMap提供的带有三个参数的构造方法，
     * @param initialCapacity  LinkedHashMap大小
     * @param loadFactor 负载因子，当大小超过initialCapacity*loadFactor时，便会扩容
     * @param accessOrder 为false时LinkedHashMap按照插入顺序排序，为true时map中的键值对按照访问的顺序排序
     */
    public CacheMap(int initialCapacity,
	   float loadFactor,
	   boolean accessOrder){
		 super(initialCapacity, loadFactor, accessOrder);
    }
    
    public CacheMap(){
    	this(16, 0.5f, true);
    }
    
	public CacheMap(int size) {
		// The limit is set after the chained constructor returns, which is enough because
		// removeEldestEntry reads it only on later inserts.
		this(16, 0.5f, true);
		this.cacheLenght = size;
	}
    
    @Override
    /**
     * removeEldestEntry(),它的作用就是返回是否删除最老的条目，
     * 大小超过cacheLenght时删除最老的条目
     */
    public boolean removeEldestEntry(Map.Entry<String, SoftReference<T>> eldest) {
    	return size() > cacheLenght;
    }
}
