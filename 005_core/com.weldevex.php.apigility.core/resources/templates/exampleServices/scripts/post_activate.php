<?php
// Runs on the server after the application is deployed.
