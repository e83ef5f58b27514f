/*
 * Defines the JSON envelope exchanged with the server. It carries a routing key (minaclientKEY), a
 * payload (minaclientDATA), a tag, a uuid taken from PushConstants, and a fixed key string. The
 * payload is decoded with fastjson only on request, either to the class given at construction or
 * to one passed per call. toString serializes the whole envelope, and that string is what MsgEvent
 * writes to the session.
 */
package com.lordaza.chuck.gps.minaclient.utils;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.List;

/*通信协议*/
public class MinaKey<M> implements Serializable {
    private String key="YOUR_MINA_KEY";
    private String uuid= PushConstants.uuid;
    public String minaclientKEY;//使用的key;
    private Object minaclientDATA;//数据
    private int tag=0;
    /**
     * This is the target type for getObject() and ListObject() with no arguments. It stays null
     * unless a constructor that takes a Class sets it.
     */
    private Class<M> clazz;

    public MinaKey(){}

    public MinaKey(Class<M> clazz){
        this.clazz=clazz;
    }

    public MinaKey(String minaclientKEY){
        this.minaclientKEY=minaclientKEY;
    }

    public MinaKey(String minaclientKEY,Class<M> clazz){
        this.minaclientKEY=minaclientKEY;
        this.clazz=clazz;
    }

    /**
     * Used to build outgoing messages; clazz stays null, so the no-argument decoders return null.
     */
    public MinaKey(String key, Object data) {
        setMinaclientKEY(key);
        setMinaclientDATA(data);
    }

    public MinaKey(String key, Object data,int tag) {
        setMinaclientKEY(key);
        setMinaclientDATA(data);
        setTag(tag);
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public String getMinaclientKEY() {
        return minaclientKEY;
    }

    public void setMinaclientKEY(String minaclientKEY) {
        this.minaclientKEY = minaclientKEY;
    }

    public Object getMinaclientDATA() {
        return minaclientDATA;
    }

    public void setMinaclientDATA(Object minaclientDATA) {
        this.minaclientDATA = minaclientDATA;
    }

    /**
     * Returns null when no class was given; otherwise it parses the payload's text as a single
     * JSON object.
     */
    public M getObject(){
        if(clazz==null){
            return null;
        }
        return fromJsonToObject(minaclientDATA,clazz);
    }

    public <T> T getObject(Class<T> _class){
        return fromJsonToObject(minaclientDATA,_class);
    }

    public List ListObject(){
        // A null payload, empty text, or missing class gives null instead of an attempt to parse.
        if(minaclientDATA==null|| minaclientDATA.toString().isEmpty()||clazz==null){
            return null;
        }
        return fromJsonToListObject(minaclientDATA,clazz);
    }

    public <T> List ListObject(Class<T> _class){

        return fromJsonToListObject(minaclientDATA,_class);
    }

    public static String toJSONString(Object object){
        return JSON.toJSONString(object);
    }

    /**
     * Calling toString() lets the payload be either JSON text or a parsed fastjson value such as a
     * JSONObject, because both print as JSON.
     */
    public static <T> T fromJsonToObject(Object json,Class<T> clazz){
        return  JSON.parseObject(json.toString()).toJavaObject(clazz);
    }

    public static List fromJsonToListObject(Object json,Class clazz){
        return JSON.parseArray((json instanceof  String)?(String)json:json.toString()).toJavaList(clazz);
    }

    @Override
    public String toString() {

        // The JSON is built from the getters, so getKey, getUuid, getTag and both minaclient
        // fields appear on the wire.
        return toJSONString(this);
    }

    /**
     * Replaces the payload with its JSON text; for example, a list [1,2] becomes the string
     * "[1,2]".
     */
    public void dataToString(){
        minaclientDATA=toJSONString(minaclientDATA);
    }


}
