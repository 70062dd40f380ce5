/*
 * Value pair passed to onRegistSucces: the outcome text and which register path produced it, for
 * example success and register.
 */
package com.taldalia.game.common;

public class RegisterMessage {

	private final String result;
	private final String registerMethod;

	public RegisterMessage(String result, String registerMethod) {
		this.result = result;
		this.registerMethod = registerMethod;
	}

	public String getResult() {
		return result;
	}

	public String getRegisterMethod() {
		return registerMethod;
	}
}
