/*
 * Part of the stand-in for Google Play services' Wear data layer (these machines have no Play services): the
 * message layer between devices on this machine. A run stands up each side (e.g. the phone and the watch) as a
 * node, registers that side's WearableListenerService instances on it, and says which code speaks for it:
 * a GoogleApiClient speaks for the node whose listener service is its context, else for the node one of whose
 * member classes its context is an instance of, else for the local node if one is set, else for no node.
 * getConnectedNodes lists the registered nodes other than the caller's; sendMessage calls onMessageReceived,
 * on the sending thread, on each listener service of the target node. Nothing registered means no nodes: there
 * is no made-up watch.
 */
package com.google.android.gms.wearable;

import android.content.Context;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class LocalWearNetwork {

    /** Source node id of messages sent by code that speaks for no registered node. */
    public static final String UNREGISTERED_NODE_ID = "unregistered";

    private static final int STATUS_SUCCESS = 0;
    private static final int STATUS_API_NOT_CONNECTED = 17;
    private static final int STATUS_TARGET_NODE_NOT_CONNECTED = 4000;

    private static final Map<String, NodeEntry> sNodes = new LinkedHashMap<>();
    private static String sLocalNodeId;

    private LocalWearNetwork() {
    }

    /** Stands up a device. */
    public static synchronized void addNode(String nodeId, String displayName) {
        if (sNodes.containsKey(nodeId)) {
            throw new IllegalArgumentException("node already registered: " + nodeId);
        }
        sNodes.put(nodeId, new NodeEntry(nodeId, displayName));
    }

    /** Registers a (created) listener service of a node: it gets the messages sent to the node. */
    public static synchronized void addListener(String nodeId, WearableListenerService service) {
        entry(nodeId).listeners.add(service);
    }

    /** Code whose context is an instance of this class speaks for the node. */
    public static synchronized void addMember(String nodeId, Class<? extends Context> contextClass) {
        entry(nodeId).memberClasses.add(contextClass);
    }

    /** The node that code belonging to no node speaks for (null: none). */
    public static synchronized void setLocalNode(String nodeId) {
        if (nodeId != null) {
            entry(nodeId);
        }
        sLocalNodeId = nodeId;
    }

    public static synchronized void removeNode(String nodeId) {
        sNodes.remove(nodeId);
        if (nodeId.equals(sLocalNodeId)) {
            sLocalNodeId = null;
        }
    }

    /** Takes every node down. */
    public static synchronized void reset() {
        sNodes.clear();
        sLocalNodeId = null;
    }

    static synchronized void removeListener(WearableListenerService service) {
        for (NodeEntry node : sNodes.values()) {
            node.listeners.remove(service);
        }
    }

    private static NodeEntry entry(String nodeId) {
        NodeEntry node = sNodes.get(nodeId);
        if (node == null) {
            throw new IllegalArgumentException("no such node: " + nodeId);
        }
        return node;
    }

    /** The node the client's code speaks for, or null. */
    private static NodeEntry senderOf(GoogleApiClient client) {
        Context context = client.getContext();
        for (NodeEntry node : sNodes.values()) {
            for (WearableListenerService service : node.listeners) {
                if (service == context) {
                    return node;
                }
            }
        }
        for (NodeEntry node : sNodes.values()) {
            for (Class<?> memberClass : node.memberClasses) {
                if (memberClass.isInstance(context)) {
                    return node;
                }
            }
        }
        return sLocalNodeId == null ? null : sNodes.get(sLocalNodeId);
    }

    private static void checkApi(GoogleApiClient client) {
        if (client.isConnected() && !client.hasConnectedApi(Wearable.API)) {
            throw new IllegalArgumentException("GoogleApiClient is not configured to use Wearable.API");
        }
    }

    private static final class NodeEntry implements Node {
        final String id;
        final String displayName;
        final List<WearableListenerService> listeners = new ArrayList<>();
        final List<Class<?>> memberClasses = new ArrayList<>();

        NodeEntry(String id, String displayName) {
            this.id = id;
            this.displayName = displayName;
        }

        @Override
        public String getId() {
            return id;
        }

        @Override
        public String getDisplayName() {
            return displayName;
        }

        @Override
        public String toString() {
            return "Node{" + id + ", " + displayName + "}";
        }
    }

    private static final class Event implements MessageEvent {
        private final String mPath;
        private final byte[] mData;
        private final String mSourceNodeId;

        Event(String path, byte[] data, String sourceNodeId) {
            mPath = path;
            mData = data;
            mSourceNodeId = sourceNodeId;
        }

        @Override
        public String getPath() {
            return mPath;
        }

        @Override
        public byte[] getData() {
            return mData;
        }

        @Override
        public String getSourceNodeId() {
            return mSourceNodeId;
        }
    }

    private static final class SendResult implements MessageApi.SendMessageResult {
        private final Status mStatus;

        SendResult(int statusCode) {
            mStatus = new Status(statusCode);
        }

        @Override
        public Status getStatus() {
            return mStatus;
        }
    }

    private static final class NodesResult implements NodeApi.GetConnectedNodesResult {
        private final Status mStatus;
        private final List<Node> mNodes;

        NodesResult(int statusCode, List<Node> nodes) {
            mStatus = new Status(statusCode);
            mNodes = Collections.unmodifiableList(nodes);
        }

        @Override
        public Status getStatus() {
            return mStatus;
        }

        @Override
        public List<Node> getNodes() {
            return mNodes;
        }
    }

    static final class Nodes implements NodeApi {
        @Override
        public PendingResult<GetConnectedNodesResult> getConnectedNodes(GoogleApiClient client) {
            checkApi(client);
            List<Node> nodes = new ArrayList<>();
            if (!client.isConnected()) {
                return new PendingResult<GetConnectedNodesResult>(new NodesResult(STATUS_API_NOT_CONNECTED, nodes));
            }
            synchronized (LocalWearNetwork.class) {
                NodeEntry sender = senderOf(client);
                for (NodeEntry node : sNodes.values()) {
                    if (node != sender) {
                        nodes.add(node);
                    }
                }
            }
            return new PendingResult<GetConnectedNodesResult>(new NodesResult(STATUS_SUCCESS, nodes));
        }
    }

    static final class Messages implements MessageApi {
        @Override
        public PendingResult<SendMessageResult> sendMessage(GoogleApiClient client, String nodeId, String path,
                                                            byte[] data) {
            checkApi(client);
            if (!client.isConnected()) {
                return new PendingResult<SendMessageResult>(new SendResult(STATUS_API_NOT_CONNECTED));
            }
            List<WearableListenerService> receivers;
            String sourceNodeId;
            synchronized (LocalWearNetwork.class) {
                NodeEntry sender = senderOf(client);
                NodeEntry target = sNodes.get(nodeId);
                if (target == null || target == sender) {
                    return new PendingResult<SendMessageResult>(new SendResult(STATUS_TARGET_NODE_NOT_CONNECTED));
                }
                receivers = new ArrayList<>(target.listeners);
                sourceNodeId = sender == null ? UNREGISTERED_NODE_ID : sender.id;
            }
            // Each listener runs before sendMessage returns, on the caller's thread. The real data
            // layer delivers later, on a background thread of the receiving service.
            for (WearableListenerService receiver : receivers) {
                byte[] copy = data == null ? null : data.clone();
                receiver.onMessageReceived(new Event(path, copy, sourceNodeId));
            }
            return new PendingResult<SendMessageResult>(new SendResult(STATUS_SUCCESS));
        }
    }
}
