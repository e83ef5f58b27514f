/*
 * Process-wide singleton holding one fixed thread pool, created when the class loads and sized at
 * twice the CPU count, for example 8 threads on 4 cores. addTask hands a Runnable to that pool;
 * tasks beyond the thread count wait in its queue.
 */
package com.lordaza.chuck.gps.map;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPoolUtils {

    // 创建单例模式
    private static final ThreadPoolUtils  manager = new ThreadPoolUtils();

    // 处理耗时操作的线程池
    private ExecutorService service;

    private ThreadPoolUtils(){
        // 创建一个固定个数的线程池
        int cpuCount = Runtime.getRuntime().availableProcessors(); // 获取CUP数量
        service = Executors.newFixedThreadPool(cpuCount * 2);
    }

    public static ThreadPoolUtils getInstance(){
        return manager;
    }

    // 增加任务的方法
    public void addTask(Runnable task){
        service.execute(task);
    }
}
