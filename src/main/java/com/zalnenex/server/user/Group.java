package com.zalnenex.server.user;

import java.io.File;
import java.io.IOException;

/**
 * A group of users, kept in the repository's groups folder.
 */
public class Group extends StoredControl
{
	Group(File file) throws IOException { super(file); }
}
