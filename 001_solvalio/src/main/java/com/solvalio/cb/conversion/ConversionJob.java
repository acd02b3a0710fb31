/*
 * Runs conversion passes over the check tree of a CheckContext. The constructor turns the first
 * ConversionInput into a visitor collection and registers the document, the input's listeners, the
 * job itself, the profile-event registry and the collection's subscribers before handing over the
 * input's handlers. run walks the context's children depth-first with that collection and
 * announces the finished pass with a ProfileEvent. It repeats this with a fresh collection for
 * each ConversionInput a pass leaves in the context under ConversionRegistry.instance. Tasks from
 * the first input run once, after the last pass.
 */
package com.solvalio.cb.conversion;

import com.solvalio.cb.g.checks.CheckContext;
import com.solvalio.cb.g.checks.CheckNode;
import com.solvalio.cb.g.checks.DepthFirstIterator;
import com.solvalio.cb.event.ColorEvent;
import com.solvalio.cb.event.DefaultEventRegistry;
import com.solvalio.cb.event.Event2;
import com.solvalio.cb.event.EventHandler;
import com.solvalio.cb.event.EventSubscriber;
import com.solvalio.cb.event.ProfileEvent;
import com.solvalio.pdfa.transparency.checks.CheckDispatcher;
import com.solvalio.conformance.visitor.ObjectVisitor;
import com.solvalio.conformance.visitor.ObjectVisitorBase;
import com.solvalio.conformance.visitor.VisitorBuilder;
import com.solvalio.conformance.visitor.VisitorCollection;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdfPreflight.ProgressListener;
import com.solvalio.pdfPreflight.checks.base.Checker;
import com.solvalio.pdfPreflight.profiles.ConversionProfile;
import com.solvalio.pdfProcess.PDFDocumentAccess;
import com.solvalio.pdfProcess.writer.IncrementalPdfWriter;

import java.util.ArrayList;
import java.util.List;

public class ConversionJob implements EventSubscriber {

    /**
     * Filled only through addHandler and removeHandler; run offers each entry a ColorEvent before
     * the tree walk.
     */
    private List<EventHandler> handlers = new ArrayList<>();

    private CheckContext source;

    /**
     * Visitor collection used by the current pass; the constructor sets it from the first input
     * and each queued input replaces it.
     */
    private ObjectVisitor currentContext;

    private List<Task> tasks = new ArrayList<>();

    /**
     * May be null; passes then use a plain DepthFirstIterator and cannot be cancelled.
     */
    ProgressListener progressListener;

    /**
     * Registered for ProfileEvent in every pass; run dispatches a ProfileEvent to it after each
     * tree walk.
     */
    private static class ListenerRegistry extends CheckDispatcher implements EventSubscriber {

        @Override
        public Class<? extends Event2> getSubscribedType() {

            return ProfileEvent.class;
        }

    }

    private ListenerRegistry listenerRegistry = new ListenerRegistry();

    public ConversionJob(CheckContext source, ConversionInput input, ProgressListener progressListener) {

        VisitorCollection initialContext = new VisitorCollection();
        // The builder adds the input's descriptors to initialContext, whose subscribers are
        // registered below.
        VisitorBuilder initializerContextVisitor = new VisitorBuilder(initialContext);
        List<? extends ObjectVisitorBase> descriptors = input.getDescriptors();
        initializerContextVisitor.addVisitors(descriptors);
        DefaultEventRegistry initialRegistry = new DefaultEventRegistry();
        // Registration order is the document, the input's listeners, this job, listenerRegistry,
        // then the collection's subscribers; handlers are dispatched only after all of them are
        // registered.
        initialRegistry.register(source.getDocument());
        for (EventSubscriber es : input.getListeners()) {

            initialRegistry.register(es);
        }

        initialRegistry.register(this);
        initialRegistry.register(listenerRegistry);
        for (EventSubscriber es : initialContext.getSubscribers()) {

            initialRegistry.register(es);
        }

        for (EventHandler eh : input.getHandlers()) {

            initialRegistry.dispatch(eh);
        }
        // The context's colour tally (a ColorSpaceCounter by default) counts the device colour
        // spaces the first pass meets.
        if (source.getResources() instanceof EventHandler) {
            initialRegistry.dispatch((EventHandler) source.getResources());
        }

        this.source = source;
        this.currentContext = initialContext;
        this.progressListener = progressListener;
        // Only the first input's tasks are kept; run never reads getTasks from inputs queued
        // later.
        this.tasks.addAll(input.getTasks());

    }

    public void run() throws PDFException, PreflightException {

        // Only a ConversionProfile changes the writer; the cast assumes the document's writer is
        // an IncrementalPdfWriter.
        if (source.getProfile() instanceof ConversionProfile) {
            IncrementalPdfWriter writer = (IncrementalPdfWriter)source.getDocument().writer;
            // Save modes of 2 or higher are lowered to 1 with flags 7; lower modes are left as
            // they are.
            if (writer.getSaveMode() >= 2) {
                writer.setSaveMode(1);
                writer.setSaveFlags(7);
            }

            PDFDocumentAccess.markAccessed(source.getDocument().pdfDocument);
        }

        for (EventHandler handler : handlers) {

            // Each handler gets an empty ColorEvent subclass before the first walk; the queued
            // passes do not repeat this.
            handler.check(new ColorEvent() {

            });
        }

        DepthFirstIterator iterator;
        // With a progress listener the walk ends early once shouldCancel returns true; the
        // ProfileEvent and any queued passes still follow.
        if (progressListener != null) {
            iterator = new CancellableIterator(source.getChildren(), progressListener);
        } else {
            iterator = new DepthFirstIterator(source.getChildren());
        }

        while (iterator.hasNext()) {
            CheckNode node = iterator.next();
            node.accept(currentContext);
        }

        // Sent only to listenerRegistry after the walk, carrying the context as its profile.
        listenerRegistry.dispatch(new ProfileEvent() {

            @Override
            public CheckContext getProfile() {

                return source;
            }

        });

        // A pass may queue a further conversion input in the context; run passes until none is left.
        Checker result = source.getResult(ConversionRegistry.instance);

        while (result instanceof ConversionRegistry) {

            // Clearing the slot before the pass means the loop ends unless this pass queues a new
            // input.
            source.putResult(ConversionRegistry.instance, null);

            // The cast requires each queued ConversionRegistry to also be a ConversionInput.
            ConversionInput registry = (ConversionInput)result;

            VisitorCollection newContext = new VisitorCollection();

            VisitorBuilder visitor = new VisitorBuilder(newContext);

            {
                List<? extends ObjectVisitorBase> visitors = registry.getDescriptors();
                visitor.addVisitors(visitors);

                DefaultEventRegistry subscriberRegistry = new DefaultEventRegistry();

                // The document is reset before being registered for the new pass.
                source.getDocument().reset();
                subscriberRegistry.register(source.getDocument());

                for (EventSubscriber eventSubscriber : registry.getListeners()) {

                    subscriberRegistry.register(eventSubscriber);
                }

                subscriberRegistry.register(this);
                // listenerRegistry is reused across passes and cleared here before being
                // registered with the new registry.
                this.listenerRegistry.clear();
                subscriberRegistry.register(listenerRegistry);
                for (EventSubscriber checkContext : newContext.getSubscribers()) {

                    subscriberRegistry.register(checkContext);
                }

                for (EventHandler handler : registry.getHandlers()) {

                    subscriberRegistry.dispatch(handler);
                }
            }

            // The walk and ProfileEvent below use the new collection; the previous one is dropped.
            this.currentContext = newContext;

            if (progressListener != null) {
                iterator = new CancellableIterator(source.getChildren(), progressListener);
            } else {
                iterator = new DepthFirstIterator(source.getChildren());
            }

            while (iterator.hasNext()) {
                CheckNode node = iterator.next();

                node.accept(currentContext);
            }

            listenerRegistry.dispatch(new ProfileEvent() {

                @Override
                public CheckContext getProfile() {

                    return source;
                }

            });

            result = source.getResult(ConversionRegistry.instance);
        }
        // Tasks run once, after the last pass, in the order the first input's collection returned
        // them.
        for (Task task : tasks) {

            task.execute();
        }
    }

    @Override
    public void addHandler(EventHandler handler) {

        handlers.add(handler);
    }

    @Override
    public void removeHandler(EventHandler handler) {

        handlers.remove(handler);
    }

    /**
     * The job is registered for ColorEvent, the same event type run sends to its handlers.
     */
    @Override
    public Class<ColorEvent> getSubscribedType() {

        return ColorEvent.class;
    }

    /**
     * Depth-first walk that asks the listener before each step whether to stop.
     */
    private static class CancellableIterator extends DepthFirstIterator {

        private ProgressListener progressListener;

        public CancellableIterator(Iterable<CheckNode> nodes, ProgressListener progressListener) {

            super(nodes);

            this.progressListener = progressListener;
        }

        @Override
        public boolean hasNext() {

            // Reporting no further element is how cancellation ends the walk; no exception is
            // raised.
            if (progressListener.shouldCancel()) {
                return false;
            }

            return super.hasNext();
        }
    }
}
