// Stand-in for the KF5 customer-service SDK: the "data" of a create-ticket reply.
package com.kf5.sdk.ticket.entity;

public class RequesterObj {
}
