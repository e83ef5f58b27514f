/*
 * Holds task, car, car-list and date data and fetches task GPS tracks or task cars asynchronously.
 * The task, car and car-list getters prefer the nested RESULT when a response has been parsed, and
 * otherwise fall back to local fields. A TaskData carrier can seed those local fields.
 */
package com.lordaza.chuck.gps.modules.em.controller;

import com.lordaza.chuck.gps.modules.base.controller.BaseController;
import com.lordaza.chuck.gps.modules.em.entity.Car;
import com.lordaza.chuck.gps.modules.em.entity.Task;
import com.lordaza.chuck.gps.modules.em.entity.VGPSInfo;
import com.lordaza.chuck.gps.modules.em.service.TaskService;
import com.ht.utils.netutils.http.RestClient;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Callback;

public class TaskController extends BaseController<TaskController, VGPSInfo> {
    TaskService taskService = RestClient.initRetrofit("http://203.0.113.10").create(TaskService.class);

    String taskDate;
    Task task;
    Car car;
    boolean taskData_is = false;
    ArrayList<Car> listCar;


    /**
     * This returns RESULT's task whenever RESULT is set, even if that task is null. A task stored
     * with setTask is visible only while RESULT is null.
     */
    public Task getTask() {
        if (RESULT != null) {
            return RESULT.getTask();
        }
        return task;
    }

    public void setTask(Task task) {
        this.task = task;
    }

    public String getTaskDate() {
        return taskDate;
    }

    public void setTaskDate(String taskDate) {
        this.taskDate = taskDate;
    }

    public Car getCar() {
        if (RESULT != null) {
            return RESULT.getCar();
        }
        return car;
    }

    public void setCar(Car car) {
        this.car = car;
    }

    public static class TaskData implements Serializable {
        public Task task;
        public Car car;
        public List list;
        public String taskDate;
    }

    public TaskController() {

    }

    /**
     * Copies car, task and list, assigning the raw List unchecked to the typed list. It then sets
     * taskData_is to mark the instance as built from TaskData.
     */
    public TaskController(TaskData taskData) {
        this();
        this.car = taskData.car;
        this.task = taskData.task;
        this.list = taskData.list;
        this.taskData_is = true;
    }


    public boolean isTaskData_is() {
        return taskData_is;
    }

    public void setTaskData_is(boolean taskData_is) {
        this.taskData_is = taskData_is;
    }

    public void getTaskGPS(Task task, String date, String endDate, Callback<TaskController> callback) {

        // task must be non-null because its id is read. Null dates are sent as empty strings, so
        // Retrofit keeps both the date and endDate parameters instead of omitting them.
        taskService.getTaskGPS("YOUR_API_KEY", task.getId(), date == null ? "" : date, endDate == null ? "" : endDate).enqueue(callback);


    }

    public void getTaskCar(String id, Callback<TaskController> callback) {

        taskService.getTaskCar("YOUR_API_KEY", id).enqueue(callback);

    }

    /**
     * The same RESULT-first rule applies: a local listCar is returned only when no nested RESULT
     * exists.
     */
    public List<Car> getListCar() {
        if (RESULT != null) {
            return RESULT.getListCar();
        }
        return listCar;
    }

}
