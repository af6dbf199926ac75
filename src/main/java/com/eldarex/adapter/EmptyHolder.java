package com.eldarex.adapter;

/* empty holder*/
final class EmptyHolder
{
}
