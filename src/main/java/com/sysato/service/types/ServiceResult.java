package com.sysato.service.types;

/**
 * An answer that carries nothing beyond its status and timestamp.
 */
public class ServiceResult extends GameType {
}
