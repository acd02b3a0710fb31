/*
 * Supplies one conversion pass: the visitor descriptors, the event subscribers and handlers
 * registered for it, and the tasks ConversionJob runs after its final pass.
 */
package com.solvalio.cb.conversion;

import com.solvalio.cb.event.EventHandler;
import com.solvalio.cb.event.EventSubscriber;
import com.solvalio.conformance.visitor.ObjectVisitorBase;

import java.util.Collection;
import java.util.List;

public interface ConversionInput {

    List<? extends ObjectVisitorBase> getDescriptors();

    List<? extends EventSubscriber> getListeners();

    List<? extends EventHandler> getHandlers();

    Collection<? extends Task> getTasks();

    void setHandlers(List<EventHandler> handlers);

}
