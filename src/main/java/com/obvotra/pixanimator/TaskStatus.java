/*
 * Three states of a task: in progress, failed, or finished successfully.
 */
package com.obvotra.pixanimator;

enum TaskStatus {
    Progress,
    Error,
    Successfull
}
