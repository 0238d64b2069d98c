/*
 * Gson-annotated envelope for one SDK exchange, holding version, operation, protocol, the sdk,
 * device, server and notify parts, protocol messages, oobData and authInfos; OperationID lists
 * nine operation kinds.
 */
package com.dorrotro.android.client.appsdk.jsonapi;

import com.google.gson.annotations.Expose;

import java.util.List;

public class Message {
	
	public enum OperationID {		
		INIT_REG,
		FINISH_REG,
		INIT_AUTH,
		FINISH_AUTH,
		INIT_OOB_REG,
		FINISH_OOB_REG,
		INIT_OOB_AUTH,
		FINISH_OOB_AUTH,
		DELETE_REG
	}

	@Expose
	public   String version;	
	@Expose
	public   String operation;
	@Expose
	public   String protocol;	
	@Expose
	public   Sdk sdk;
	@Expose
	public   Device device;
	@Expose
	public   Server server;
	@Expose
	public   Notify notify;
	@Expose
	public   String protocolMessage;
	@Expose
	public   List<ProtocolMessage> protocolMessages;
	@Expose
	public   String oobData;
	@Expose
	public   List<AuthInfo> authInfos;

	
	/**
	 * Copies references only: afterwards both messages share the same sdk, device, server, notify
	 * and list objects, so a change to one list shows in both. msg must not be null.
	 */
	public void copy(Message msg){
		
		this.version = msg.version;
		this.operation = msg.operation;
		this.protocol =	msg.protocol;
		this.sdk =	msg.sdk;
		this.device =	msg.device;
		this.server =	msg.server;
		this.notify =	msg.notify;	
		this.protocolMessage = msg.protocolMessage;
		this.protocolMessages = msg.protocolMessages;
		this.oobData =	msg.oobData;
		this.authInfos = msg.authInfos;
		
	}
}
