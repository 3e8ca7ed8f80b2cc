/*
 * Lists the two modes, Edit and Normal.
 */
package com.taltalia.ubell.publico.entity;

public enum Mode{
    Edit,
    Normal
}
