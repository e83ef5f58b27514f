/*
 * An empty generic base type with no members.
 */
package com.lordaza.chuck.gps.modules.base.service;

public class BaseService<T>   {
}
