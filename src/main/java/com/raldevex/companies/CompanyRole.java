/*
 * Three company roles, declared DIRECTOR, MANAGER, MEMBER; reordering them changes their ordinals.
 */
package com.raldevex.companies;

public enum CompanyRole {
    DIRECTOR,
    MANAGER,
    MEMBER
}
