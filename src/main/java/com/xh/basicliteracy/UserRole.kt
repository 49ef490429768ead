/*
 * The three user roles that UserRoleConfig maps its tags onto.
 */
package com.xh.basicliteracy

enum class UserRole{
    ROLE_NORMAL,
    ROLE_ADMIN,
    ROLE_AUDITOR
}
