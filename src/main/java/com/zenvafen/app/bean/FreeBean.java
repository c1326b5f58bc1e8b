package com.zenvafen.app.bean;

/**
 * An entry of today's free charging. Callers keep the list without reading any field.
 */
public class FreeBean {
}
