/*
 * No-op MINA IoServiceListener: every callback has an empty body, so a subclass overrides only the
 * service or session events it needs.
 */
package com.lordaza.chuck.gps.minaclient.utils;

import org.apache.mina.core.service.IoService;
import org.apache.mina.core.service.IoServiceListener;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;

/**
 * IoServiceListener 的空实现，子类只覆盖关心的事件
 */
public class IoListener implements IoServiceListener {
    @Override
    public void serviceActivated(IoService service) throws Exception {
    }

    @Override
    public void serviceIdle(IoService service, IdleStatus idleStatus) throws Exception {
    }

    @Override
    public void serviceDeactivated(IoService service) throws Exception {
    }

    /**
     * Overrides may throw, because these signatures keep the interface's throws Exception.
     */
    @Override
    public void sessionCreated(IoSession session) throws Exception {
    }

    @Override
    public void sessionClosed(IoSession session) throws Exception {
    }

    @Override
    public void sessionDestroyed(IoSession session) throws Exception {
    }
}
