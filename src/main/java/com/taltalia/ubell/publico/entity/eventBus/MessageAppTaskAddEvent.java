package com.taltalia.ubell.publico.entity.eventBus;

/**
 * Posted when an AppTask has been stored, so that App sends the pending tasks.
 */
public class MessageAppTaskAddEvent {
}
