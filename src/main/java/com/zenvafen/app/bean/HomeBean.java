/*
 * Declares no fields or methods, so an instance carries no data.
 */
package com.zenvafen.app.bean;

public class HomeBean {
}
